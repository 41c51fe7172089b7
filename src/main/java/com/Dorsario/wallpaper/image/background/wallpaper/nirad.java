/*
 * Runs a dialog-like screen whose texts, preference keys, thresholds and URI prefixes all come
 * from the "pencil" preferences and a Gson-parsed "childbirth" JSON held as projects. onCreate
 * decides whether to preload a rewarded ad under the roof key and whether to turn into a rating
 * prompt that counts up "joan". The primary button opens a store page, a link or baker. The
 * secondary button shows a ready ad under the nickel key or closes the screen. On later resumes,
 * onResume reads "kinds", which this screen, mugs and the primary handler all write, to decide
 * whether to stay open and refresh the nickel ad.
 */
package com.Dorsario.wallpaper.image.background.wallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class nirad extends Activity {
    Button primaryButton;
    Button secondaryButton;
    long resumeCount;
    projects config;
    long points;
    long bonus;
    long streak;
    String kindsValue;
    String wirelessValue;
    long rewards;
    private InterstitialAd interstitialAd;
    String avonValue;
    String snacksValue;
    String nickel;
    String meltValue;
    String ghanaValue;
    String dannyValue;
    String overstockValue;
    String armoredValue;
    String roof;
    String trekValue;
    long launches;
    String acquiredValue;
    String morningValue;
    long taps;
    String opensValue;
    String placeholder;
    String minersValue;
    String perkinsValue;
    String porkValue;
    String showersValue;
    String brokersValue;
    String patriciaValue;
    String trailingValue;
    String bookmarksValue;
    int intentFlags;
    long extra;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // resumeCount counts onResume calls. The first call follows onCreate directly, so
        // onResume's logic runs only after coming back from another screen.
        resumeCount = 0;
        config = new projects();

        prefs = getSharedPreferences("pencil", MODE_PRIVATE);

        kindsValue = prefs.getString("qayyam", "");
        roof = prefs.getString("roof", "");
        nickel = prefs.getString("nickel", "");
        wirelessValue = prefs.getString("wireless", "");
        snacksValue = prefs.getString("snacks", "");
        avonValue = prefs.getString("avon", "");
        meltValue = prefs.getString("melt","");
        ghanaValue = prefs.getString("ghana","");
        dannyValue = prefs.getString("danny","");
        overstockValue = prefs.getString("overstock","");
        placeholder = "";
        armoredValue = prefs.getString("armored","");
        trekValue = prefs.getString("trek","");
        morningValue = prefs.getString("morning","");
        opensValue = prefs.getString("opens","");
        acquiredValue = prefs.getString("acquired","");
        minersValue = prefs.getString("miners","");
        perkinsValue = prefs.getString("perkins","");
        porkValue = prefs.getString("pork","");
        showersValue = prefs.getString("showers","");
        brokersValue = prefs.getString("brokers","");
        patriciaValue = prefs.getString("patricia","");
        trailingValue = prefs.getString("trailing","");
        bookmarksValue = prefs.getString("bookmarks","");
        // "losses" falls back to the "trailing" value. The stored text must be a decimal integer;
        // it becomes the flags added to the link intent in PrimaryButtonListener.
        intentFlags = Integer.parseInt(prefs.getString("losses", trailingValue));

        // Writing kindsValue marks this screen as the last writer of "kinds"; the third branch in
        // onResume matches it when nothing else has written since.
        prefs.edit().putString("kinds", kindsValue).apply();

        Gson gson = new Gson();
        String json = prefs.getString("childbirth", "");
        // Gson returns null for an empty string, so a missing "childbirth" yields a default
        // projects with null strings and zero longs.
        projects clickGroups = gson.fromJson(json, projects.class);
        if (clickGroups == null) {
            clickGroups = new projects();
        }

        points = prefs.getLong("savvy", 0);
        bonus = prefs.getLong("maltese", 0);
        streak = prefs.getLong("doubts", 0);

        extra = prefs.getLong("arivali",0);
        launches = prefs.getLong("kyrgyzstan",0);
        taps = prefs.getLong("atmosphere",0);
        rewards = prefs.getLong("joan",0);

        setContentView(R.layout.aesthetic);


        primaryButton = findViewById(R.id.aberdeen);
        primaryButton.setText(prefs.getString("perceived", ""));

        secondaryButton = findViewById(R.id.wigan);
        secondaryButton.setText(prefs.getString("raman",""));

        primaryButton.setOnClickListener(new PrimaryButtonListener(this));
        secondaryButton.setOnClickListener(new SecondaryButtonListener(this));


        Button closeButton = findViewById(R.id.terribly);
        RatingBar displayRating = findViewById(R.id.companions);
        displayRating.setVisibility(View.GONE);
        closeButton.setOnClickListener(new CloseButtonListener(this));

        // The JSON may leave wetland31 out; an empty string keeps AdConfig from getting null.
        if (clickGroups.wetland31 == null) {
            clickGroups.wetland31 = "";
        }

        AdManager.init(this);

        AdConfig structs = new AdConfig(clickGroups.wetland31);

        boolean adDisplayed = false;

        // All five conditions must hold, and shouldShow is only asked once the cheaper checks
        // pass. For example, with repeat 3 and a decoration count of 2, the first check passes. A
        // recorded store tap ("atmosphere" of 1 or more) or a false "dont" blocks the ad.
        if (AdManager.getDecorationCount(this, roof) < structs.repeat && AdManager.getClickCount(this, roof) < structs.timeout && prefs.getLong("atmosphere", 0) < 1 && prefs.getBoolean("dont",false)&& AdManager.shouldShow(this, roof, structs.threshold, structs.interval, structs.limit)) {
            adDisplayed = true;
        }


        // The rating branch runs only when getDecorationCount for meltValue is 0, no tap is
        // recorded and fewer than 5 "joan" rewards are stored.
        if (AdManager.getDecorationCount(this, meltValue) == 0 && adDisplayed == false && taps < 1 && rewards < 5) {
            // This branch turns the screen into a rating prompt: it shows the "employing" text and
            // the rating bar.
            TextView contentTextView = findViewById(R.id.geoff);

            contentTextView.setText(prefs.getString("employing",""));

            displayRating.setVisibility(View.VISIBLE);

            Gson rateGson = new Gson();
            String rateJson = prefs.getString("childbirth", "");
            // clickGroups is replaced by a fresh parse here, so the wetland31 default set above no
            // longer applies. Later code reads wetland32 from this object.
            clickGroups = rateGson.fromJson(rateJson, projects.class);
            if (clickGroups == null) {
                clickGroups = new projects();
            }

            if (clickGroups.wetland32 == null) {
                clickGroups.wetland32 = "";
            }

            AdConfig rateClickGroups = new AdConfig(clickGroups.wetland32);
            boolean log = false;
            // The first case needs the "childbirth" thresholds. For example, points 3 and bonus 2
            // give 5, which passes a flowering of 4 if bookmarksValue equals scarce. The fallback
            // case needs no config: streak 10 and extra 6 give 16 > 15, and points 1 plus bonus 1
            // gives 2 > 1.
            if ((!prefs.getBoolean("dont",false) || AdManager.getDecorationCount(this, meltValue) == 0) && points + bonus > clickGroups.flowering && bookmarksValue.equals(clickGroups.scarce)) {
                log = true;
            } else if (streak + extra > 15 && points + bonus > 1) {
                log = true;
            }

            if (log) {
                // Hide the secondary button and center the primary one
                Button secondary = findViewById(R.id.wigan);
                secondary.setVisibility(View.GONE);
                RelativeLayout.LayoutParams centerlp;
                    Button primary = findViewById(R.id.aberdeen);
                    centerlp = (RelativeLayout.LayoutParams) primary.getLayoutParams();
                    // A value of 0 clears the ALIGN_PARENT_RIGHT rule that the layout may set, so
                    // CENTER_IN_PARENT alone places the button.
                    centerlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    centerlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    primary.setLayoutParams(centerlp);

                editor = prefs.edit();
                // The local rewards counter is kept in step with the stored "joan" value, so the
                // PrimaryButtonListener check sees the new count without re-reading.
                editor.putLong("joan", 1 + prefs.getLong("joan",0));
                editor.apply();

                prefs = getSharedPreferences("pencil", MODE_PRIVATE);
                rewards = rewards + 1;
            }

        } else {
            // The rating bar stays hidden here, and the prompt shows the "monday" text instead.
            TextView contentTextView = findViewById(R.id.geoff);

            contentTextView.setText(prefs.getString("monday",""));
        }

        TextView informationView = findViewById(R.id.births);
        informationView.setText(prefs.getString("possessed",""));

        TextView informationView2 = findViewById(R.id.finepix);
        informationView2.setText(prefs.getString("receivable",""));


        // The rewarded ad is loaded only after all the text is set, and only when the roof check
        // above passed.
        if (adDisplayed == true) {
            AdManager.setNetwork(structs.adType);
            AdManager.loadAdWithReward(structs.unitId, this, structs.delay, roof);
        }


        // This repeats the null guard because the rating branch may have replaced clickGroups with
        // a fresh parse.
        if (clickGroups.wetland32 == null) {
            clickGroups.wetland32 = "";
        }

        AdConfig inputStruct = new AdConfig(clickGroups.wetland32);
        // Unlike the roof check above, this one uses the nickel key and wetland32 limits, and does
        // not ask shouldShow.
        if (AdManager.getDecorationCount(this, nickel) < inputStruct.repeat && AdManager.getClickCount(this, nickel) < inputStruct.timeout  && prefs.getLong("atmosphere", 0) < 1 && prefs.getBoolean("dont",false)) {
            AdManager.setNetwork(inputStruct.adType);
            AdManager.loadAd(inputStruct.unitId, this, nickel);
        }

    }

    @Override
    protected void onDestroy() {
        // "kinds" is restored on destroy so the next instance starts from this screen's value.
        prefs.edit().putString("kinds", kindsValue).apply();
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount++;
        // The first resume comes from onCreate and is skipped; the inner check repeats the same
        // test.
        if (resumeCount > 1) {

            boolean adDisplayed = false;
            if (resumeCount > 1) {
                // Other screens write "kinds": mugs writes the wireless value and the primary
                // button's handler writes the avon value. A value matching none of these cases ends
                // this screen.
                if (getSharedPreferences("pencil", MODE_PRIVATE).getString("kinds", "").equals(wirelessValue)) {
                    adDisplayed = true;
                } else if (getSharedPreferences("pencil", MODE_PRIVATE).getString("kinds", "").equals(snacksValue)) {
                    // AdManager.placement tells which ad key was last used. The nickel case leaves
                    // adDisplayed false, so the screen finishes below.
                    if (AdManager.placement.equals(roof)) {
                        adDisplayed = true;
                    } else if (AdManager.placement.equals(nickel)) {

                    }
                } else if (getSharedPreferences("pencil", MODE_PRIVATE).getString("kinds", "").equals(kindsValue)) {
                    adDisplayed = true;
                }
            }
            if (adDisplayed) {

                Gson gson = new Gson();
                String json = prefs.getString("childbirth", "");
                projects clickGroups = gson.fromJson(json, projects.class);
                if (clickGroups == null) {
                    clickGroups = new projects();
                }

                if (clickGroups.wetland32 == null) {
                    clickGroups.wetland32 = "";
                }

                AdConfig structs = new AdConfig(clickGroups.wetland32);

                // This is the same nickel check as in onCreate, without shouldShow. The ad is
                // reloaded only when none is ready or the ready one belongs to another key.
                if (AdManager.getDecorationCount(this, nickel) < structs.repeat && AdManager.getClickCount(this, nickel) < structs.timeout  && prefs.getLong("atmosphere", 0) < 1 && prefs.getBoolean("dont",false)) {
                    // When isAdReady is true, destroyAds and loadAd run only if primaryEventKey
                    // differs from nickel.
                    if (AdManager.isAdReady(this)) {
                        if (!AdManager.primaryEventKey.equals(nickel)) {
                            AdManager.destroyAds(this);
                            AdManager.setNetwork(structs.adType);
                            AdManager.loadAd(structs.unitId, this, nickel);
                        }
                    } else {
                        AdManager.setNetwork(structs.adType);
                        AdManager.loadAd(structs.unitId, this, nickel);
                    }
                }
            }

            // Either way "kinds" is reset to kindsValue, so the next resume compares against a
            // known state.
            if (!adDisplayed) {
                prefs.edit().putString("kinds", kindsValue).apply();
                finish();
            }
            else {
                prefs.edit().putString("kinds", kindsValue).apply();

            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results from screens started for a result are passed straight to AdManager.
        AdManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The store URI is porkValue plus the given text, for example the app's package name. If an
     * activity from the package named by overstockValue resolves it, that activity is launched
     * explicitly. Otherwise the URI is rebuilt with the showersValue prefix and launched through
     * the default resolver.
     */
    public void openStoreLink(Context inContext, String inAppMarketUri) {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(porkValue + inAppMarketUri));
        PackageManager pm = inContext.getPackageManager();
        List<ResolveInfo> actList = pm.queryIntentActivities(intent, 0);

        boolean found = false;

        // The loop stops at the first match, so only one activity is ever started from it.
        for (int i = 0; i < actList.size(); i++) {
            if (actList.get(i).activityInfo.applicationInfo.packageName.equals(overstockValue)) {
                ResolveInfo ri = actList.get(i);
                ComponentName cn = new ComponentName(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name);

                // These flags start the target in its own task, resetting it if needed and
                // clearing activities above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent.setComponent(cn);
                inContext.startActivity(intent);
                found = true;
                break;
            }
        }

        if (!found) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(showersValue + inAppMarketUri));
            // This can throw ActivityNotFoundException; PrimaryButtonListener catches it and
            // finishes.
            inContext.startActivity(intent);
        }
    }

    class CloseButtonListener implements View.OnClickListener {

        final nirad inputActivity;

        CloseButtonListener(nirad activity) {
            this.inputActivity = activity;
        }

        public void onClick(View view) {



            // Closing the screen leaves the "kinds" reset to onDestroy.
            inputActivity.finish();


        }
    }

    class PrimaryButtonListener implements View.OnClickListener {
        final nirad inputActivity;
        /**
         * settings is parsed once, when the listener is built, so later changes to "childbirth"
         * are not seen on click.
         */
        projects settings;

        PrimaryButtonListener(nirad activity) {
            this.inputActivity = activity;
            Gson gson = new Gson();
            String json = prefs.getString("childbirth", "");
            settings = gson.fromJson(json, projects.class);
            if (settings == null) {
                settings = new projects();
            }
            if (settings.container == null) {
                settings.container = "";
            }
        }

        public void onClick(View view) {

            // This uses the same gate as the rating branch in onCreate. rewards may already have
            // been raised there, so a fifth rating prompt blocks the store path.
            if (AdManager.getDecorationCount(inputActivity, meltValue) == 0 && inputActivity.taps < 1  && rewards < 5) {
                try {
                    openStoreLink(inputActivity, inputActivity.getPackageName());

                    editor = inputActivity.prefs.edit();
                    // Raising "atmosphere" and taps makes this gate fail on later clicks. It also
                    // blocks every ad check, since those need "atmosphere" below 1.
                    editor.putLong("atmosphere", 1 + inputActivity.prefs.getLong("atmosphere",0));
                    editor.apply();

                    prefs = getSharedPreferences("pencil", MODE_PRIVATE);
                    inputActivity.taps = inputActivity.taps + 1;

                } catch (ActivityNotFoundException anfe) {
                    inputActivity.finish();
                }
            } else {
                // && binds tighter than ||, so a dannyValue match alone is enough. For example,
                // with points+bonus 3 (odd), the ghanaValue case fails, and the link opens only if
                // container matches dannyValue.
                if ((points+bonus) % 2 == 0 && settings.container.toLowerCase().equals(ghanaValue) || settings.container.toLowerCase().equals(dannyValue)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(brokersValue + inputActivity.prefs.getString("traumatic", "")));
                    intent.addFlags(intentFlags);
                    try {
                        // "kinds" is set before launching so onResume sees the avon value on
                        // return. The screen stays open then only if that value equals one of the
                        // cases onResume accepts.
                        prefs.edit().putString("kinds", avonValue).apply();

                        inputActivity.startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        inputActivity.finish();
                    }
                } else {
                    // baker is started without changing "kinds", so on return onResume normally
                    // matches kindsValue and keeps the screen open.
                    Intent intent = new Intent(inputActivity, baker.class);
                    inputActivity.startActivity(intent);
                }



            }

        }
    }

    /**
     * Secondary button handler. It calls showAd only when all checks pass and isAdReady is true; in
     * every other case it closes the screen.
     */
    class SecondaryButtonListener implements View.OnClickListener {

        final nirad inputActivity;

        SecondaryButtonListener(nirad activity) {
            this.inputActivity = activity;
        }

        public void onClick(View view) {



            Gson gson = new Gson();
            String json = prefs.getString("childbirth", "");
            projects clickGroups = gson.fromJson(json, projects.class);
            if (clickGroups == null) {
                clickGroups = new projects();
            }

            if (clickGroups.wetland32 == null) {
                clickGroups.wetland32 = "";
            }

            AdConfig structs = new AdConfig(clickGroups.wetland32);

            boolean adDisplayed2 = false;

            // This matches onCreate's roof gate but uses the nickel key and the wetland32 limits.
            if (AdManager.getDecorationCount(inputActivity, nickel) < structs.repeat && AdManager.getClickCount(inputActivity, nickel) < structs.timeout && prefs.getLong("atmosphere", 0) < 1 && prefs.getBoolean("dont",false) && AdManager.shouldShow(inputActivity, nickel, structs.threshold, structs.interval, structs.limit)) {
                adDisplayed2 = true;
            }

            if (adDisplayed2 == true) {
                if (AdManager.isAdReady(inputActivity)) {
                    // The ad is shown under the nickel key with the configured delay, and the
                    // screen stays open.
                    AdManager.showAd(inputActivity, structs.delay, nickel);
                } else {
                    inputActivity.finish();
                }


            } else {
                inputActivity.finish();
            }


        }
    }



}
