/*
 * Shows a screen of eight images with text labels, where every label and every link id comes from
 * the private "pencil" SharedPreferences file. Tapping an image passes its id to openStoreLink,
 * which starts an activity of the configured package if one can open the link and otherwise opens
 * the fallback URL. onCreate also turns a JSON settings string into an AdConfig. When AdManager's
 * counts and two stored flags allow it, onCreate loads a rewarded ad, and all activity results are
 * passed back to AdManager. The options menu shares a link built from the fallback prefix and this
 * app's own package name.
 */
package com.Dorsario.wallpaper.image.background.wallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class baker extends Activity {
    String responseValue;
    String kindsValue;
    /**
     * Key passed to every AdManager call, so the counts and the ad load all use the same stored
     * value.
     */
    String mariner;
    SharedPreferences.Editor editor;
    /**
     * Prefix joined with an image's id to form the first URI that openStoreLink tries.
     */
    String uriPrefix;
    String storeUrlPrefix;
    /**
     * Prefix used both by openStoreLink's fallback URL and by the share text.
     */
    String brokersValue;
    String innocentValue;
    /**
     * Package whose resolving activity openStoreLink starts directly when it can handle the URI.
     */
    String appPackage;
    String mimeType;
    /**
     * Stays null until onCreate opens it, so the click handlers and openStoreLink depend on
     * onCreate having run.
     */
    SharedPreferences preferences;
    String emptyString;

    /**
     * Ends the activity, the same action as the click handler on R.id.relax.
     */
    public void exits(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tamal);

        findViewById(R.id.relax).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Every read below defaults to the empty string, so a missing key gives a blank label or
        // an empty id rather than null.
        preferences = getSharedPreferences("pencil", MODE_PRIVATE);
        kindsValue = preferences.getString("softcover", "");
        mariner = preferences.getString("mariner", "");
        uriPrefix = preferences.getString("pork", "");
        storeUrlPrefix = preferences.getString("showers", "");
        brokersValue = preferences.getString("brokers", "");
        innocentValue = preferences.getString("patricia", "");
        appPackage = preferences.getString("overstock", "");
        mimeType = preferences.getString("unix", "");

        emptyString = "";
        responseValue = preferences.getString("response", "");

        // Copies the value stored under "softcover" into the "kinds" key; apply() writes it
        // asynchronously without blocking onCreate.
        preferences.edit().putString("kinds", kindsValue).apply();
        ((TextView) findViewById(R.id.thorough)).setText(preferences.getString("grievance", ""));
        ((TextView) findViewById(R.id.maldives)).setText(preferences.getString("laminate", ""));
        // Each of the eight images opens a different stored id through openStoreLink(); the second
        // label beside every image shows the same "vest" text.
        ImageView iv1 = findViewById(R.id.trigun);
        ((TextView) findViewById(R.id.bumper)).setText(preferences.getString("vest", ""));
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read when the image is tapped, not in onCreate, so a stored value
                // changed after creation takes effect on the next tap. The labels are set only
                // once.
                openStoreLink(baker.this, preferences.getString("hurricane", emptyString));
            }
        });
        ((TextView) findViewById(R.id.balanath)).setText(preferences.getString("speeds", ""));
        ImageView iv2 = findViewById(R.id.garland);
        ((TextView) findViewById(R.id.samarjit)).setText(preferences.getString("vest", ""));
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(baker.this, preferences.getString("excess", emptyString));
            }
        });
        ((TextView) findViewById(R.id.elem)).setText(preferences.getString("rituparan", ""));
        ImageView iv3 = findViewById(R.id.feminism);
        ((TextView) findViewById(R.id.aperture)).setText(preferences.getString("vest", ""));
        iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(baker.this, preferences.getString("umapati", emptyString));
            }
        });
        ((TextView) findViewById(R.id.dasmaya)).setText(preferences.getString("pointer", ""));
        ImageView iv4 = findViewById(R.id.miguel);
        ((TextView) findViewById(R.id.nimh)).setText(preferences.getString("vest", ""));
        iv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(baker.this, preferences.getString("barr", emptyString));
            }
        });
        ((TextView) findViewById(R.id.indoors)).setText(preferences.getString("state", ""));
        ImageView iv5 = findViewById(R.id.architects);
        ((TextView) findViewById(R.id.carmen)).setText(preferences.getString("vest", ""));
        iv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(baker.this, preferences.getString("rajit", emptyString));
            }
        });
        ((TextView) findViewById(R.id.parts)).setText(preferences.getString("ruined", ""));
        ImageView iv6 = findViewById(R.id.elapsed);
        ((TextView) findViewById(R.id.prophecy)).setText(preferences.getString("vest", ""));
        iv6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(baker.this, preferences.getString("nitrate", emptyString));
            }
        });
        ((TextView) findViewById(R.id.murders)).setText(preferences.getString("prabuddha", ""));
        ImageView iv7 = findViewById(R.id.diagnose);
        ((TextView) findViewById(R.id.waves)).setText(preferences.getString("vest", ""));
        iv7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(baker.this, preferences.getString("lahar", emptyString));
            }
        });
        ((TextView) findViewById(R.id.lotus)).setText(preferences.getString("necklace", ""));
        ImageView iv8 = findViewById(R.id.knit);
        ((TextView) findViewById(R.id.lure)).setText(preferences.getString("vest", ""));
        iv8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreLink(baker.this, preferences.getString("graphical", emptyString));
            }
        });

        RelativeLayout ll = findViewById(R.id.mainLL);
        // Set in code after setContentView, so it replaces whatever background the layout gives
        // mainLL.
        ll.setBackgroundColor(Color.BLACK);

        Gson gson = new Gson();
        // A string that is present but not valid JSON makes Gson throw here, before any AdManager
        // call.
        String json = preferences.getString("childbirth", "");
        projects settings = gson.fromJson(json, projects.class);
        // Gson gives null for an absent or empty "childbirth".
        if (settings == null) {
            settings = new projects();
        }
        // A missing wetland41 becomes the empty string, so AdConfig is never built from null.
        if (settings.wetland41 == null) {
            settings.wetland41 = emptyString;
        }
        // Runs before the count queries and the ad load below, which all use AdManager.
        AdManager.init(this);
        AdConfig ud = new AdConfig(settings.wetland41);
        // Runs only when both AdManager counts for the "mariner" value are below the limits parsed
        // from wetland41, "atmosphere" is still below 1 (default 0) and "dont" is true; any failed
        // check skips the block without notice.
        if ((AdManager.getDecorationCount(baker.this, mariner) < ud.repeat &&
                AdManager.getClickCount(baker.this, mariner) < ud.timeout) &&
                preferences.getLong("atmosphere",0)<1){
            // With no stored "dont" the default false skips the ad even when every count check
            // passes.
            if (preferences.getBoolean("dont", false)) {
                // The ad is loaded only if shouldShow agrees, given the threshold, interval and
                // limit from the same AdConfig.
                if (AdManager.shouldShow(baker.this, mariner,
                        ud.threshold, ud.interval, ud.limit)) {
                    // The network type is set before the load call that follows.
                    AdManager.setNetwork(ud.adType);
                    AdManager.loadAdWithReward(ud.unitId, baker.this,
                            ud.delay, mariner);
                }
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu must contain R.id.action_share for onOptionsItemSelected to build the share
        // intent.
        getMenuInflater().inflate(R.menu.sports, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The shared text is the fallback prefix with this app's own package name appended,
            // not any image's id.
            sendIntent.putExtra(Intent.EXTRA_TEXT, storeUrlPrefix  + getPackageName());
            // The MIME type comes from the "unix" preference read in onCreate.
            sendIntent.setType(mimeType);
            startActivity(sendIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both lifecycle hooks only defer to Activity; nothing here pauses or resumes the ad state.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Opens the link in the configured app if installed, otherwise through the fallback URL.
    public void openStoreLink(Context context, String appPackageName) {
        // Example: with uriPrefix "P" and id "Q", the URI is "PQ". If an activity of appPackage
        // resolves it, that activity is started. If not, the fallback opens storeUrlPrefix "S" +
        // "Q", giving "SQ".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriPrefix + appPackageName));
        PackageManager manager = context.getPackageManager();
        // Flag 0 lists every activity that can handle the VIEW intent. The loop keeps the first
        // one whose package equals appPackage.
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        boolean result = false;
        for (ResolveInfo info : infos) {
            if (info.activityInfo.applicationInfo.packageName.equals(appPackage)) {
                ActivityInfo activity = info.activityInfo;
                // Naming the component makes the intent explicit, so the system does not offer a
                // chooser among the other resolvers.
                ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                // NEW_TASK lets the start work even when the context passed in is not an Activity.
                // CLEAR_TOP and RESET_TASK_IF_NEEDED bring an existing task of that app to the
                // front instead of stacking a copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(name);
                context.startActivity(intent);
                result = true;
                break;
            }
        }

        // The fallback intent is new and implicit, carrying none of the flags or the component set
        // above, so the system picks the handler for the fallback URL.
        if (!result) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrlPrefix + appPackageName));
            context.startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to AdManager.onActivityResult, whatever its request code.
        AdManager.onActivityResult(requestCode, resultCode, data);
    }
}
