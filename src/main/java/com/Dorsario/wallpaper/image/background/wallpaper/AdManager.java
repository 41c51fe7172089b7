/*
 * Runs interstitial ads from AdMob, Facebook or Unity Ads, choosing the SDK by comparing the name
 * given to setNetwork with three keys that init reads from the "pencil" shared preferences. All
 * state is static and shared: the last loading activity, two ad slots, and a preferences handle
 * that later callbacks reuse. loadAdWithReward fills the B slot and shows it as soon as it loads.
 * loadAd fills the primary slot and leaves display to isAdReady and showAd. A show either goes
 * straight to showLoadedAd or first starts mugs for result, after which onActivityResult calls
 * showLoadedAd. Daily show and click counts are written under date-stamped keys and read back by
 * getDecorationCount and getClickCount.
 */
package com.Dorsario.wallpaper.image.background.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager {

    /**
     * Game id and placement for the B path, split by loadAdWithReward from a "gameId#placement"
     * id; showLoadedAd shows unityPlacement when fromLoadCallback is true.
     */
    public static String unityGameId = "";
    /**
     * The B-named Unity fields belong to the primary path: loadAd fills them, and isAdReady and
     * showLoadedAd use unityPlacementB.
     */
    public static String unityGameIdB = "";
    public static String unityPlacement = "";
    public static String unityPlacementB = "";

    public static String placement;
    /**
     * Origin of the last loadAdWithReward; its click handlers and both Unity finish handlers use
     * it as the per-origin part of the "babies" key.
     */
    public static String eventKey;
    public static String lastEventKey;
    /**
     * Origin of the last loadAd, used by that method's AdMob and Facebook click handlers;
     * lastEventKey is set by both load methods.
     */
    public static String primaryEventKey;
    private static String errorSuffix;
    private static String networkName;
    private static String facebookKey;
    private static String admobKey;
    private static String unityKey;
    private static String slicesPref;
    private static String emptyString;
    private static String dateSeparator;
    /**
     * Reassigned by nearly every method, and read by listeners whenever they fire, so showLoadedAd
     * and the callbacks rely on an earlier call having set it.
     */
    private static SharedPreferences prefs;
    private static com.facebook.ads.InterstitialAd fbInterstitial;
    public static InterstitialAd adMobInterstitial;
    private static AdRequest adRequest;
    private static Context toastContext;
    /**
     * Incremented by each load call and never reset here; isAdReady treats zero as no load yet.
     */
    private static int loadCount;
    private static Activity currentActivity;
    private static com.facebook.ads.InterstitialAd fbInterstitialB;
    private static InterstitialAd adMobInterstitialB;
    private static Activity launchActivity;
    /**
     * Request code for starting mugs; onActivityResult acts only on results that carry this code.
     */
    private static int requestCode;
    /**
     * Picks the slot showLoadedAd displays: true after showFromLoad (B slot), false after showAd
     * (primary slot).
     */
    private static boolean fromLoadCallback;
    private static Context appContext;

    /**
     * Must run before any load, readiness check or show, since those dereference networkName. The
     * lowercased name is compared against the three keys read in init.
     */
    public static void setNetwork(String network) {
        networkName = network.toLowerCase();
    }

    /**
     * Reads the network keys and the other strings from preferences once. Because getString with a
     * default never returns null, facebookKey doubles as the done flag, so repeat calls do
     * nothing. This must run before the count getters and the callbacks, which build keys from
     * dateSeparator and emptyString.
     */
    public static void init(Activity activity){
        if(facebookKey == null) {
            prefs = activity.getSharedPreferences("pencil", Context.MODE_PRIVATE);
            loadCount = 0;
            emptyString = "";
            errorSuffix = prefs.getString("armored", emptyString);
            slicesPref = prefs.getString("slices", emptyString);
            facebookKey = prefs.getString("aadidev", emptyString);
            admobKey = prefs.getString("january", emptyString);
            unityKey = prefs.getString("gabriel", emptyString);
            // requestCode comes from "tropical", falling back to the "slices" value; whichever is
            // used must be an integer string for Integer.parseInt.
            requestCode = Integer.parseInt(prefs.getString("tropical", slicesPref));
            dateSeparator = "-";
        }
    }

    /**
     * Returns today's show count for key, or 0 when absent. The key is "decoration", then the
     * java.sql.Date string with dashes removed (yyyymmdd form), then key, matching what showAd and
     * showFromLoad increment.
     */
    public static long getDecorationCount(Activity activity, String key){
        String dayClicked = "decoration" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + key;
        prefs = activity.getSharedPreferences("pencil", Context.MODE_PRIVATE);
        return prefs.getLong(dayClicked, 0);
    }

    /**
     * Same key scheme with the "babies" prefix, which the click, leave-application and Unity
     * finish handlers increment.
     */
    public static long getClickCount(Activity activity, String key){
        String dayClicked = "babies" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + key;
        prefs = activity.getSharedPreferences("pencil", Context.MODE_PRIVATE);
        return prefs.getLong(dayClicked, 0);
    }

    /**
     * Counts every call under "suppressed"+key, including calls that return false. It returns true
     * once that count passes thresh and every intvl calls after, while the "proc"+key value stays
     * below limit. With thresh 2, intvl 3 and limit 5, calls 3, 6 and 9 return true (remainders 0,
     * 3, 6), while calls 1, 2, 4 and 5 return false. intvl must be nonzero once the count exceeds
     * thresh, since a long remainder by zero throws ArithmeticException.
     */
    public static Boolean shouldShow(Activity activity, String key, Long thresh, Long intvl, Long limit){
        prefs = activity.getSharedPreferences("pencil", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String timesCalledKey = "suppressed" + key;
        // The count is incremented and applied before the test, so the current call counts; the
        // first call sees 1.
        Long timesCalled = prefs.getLong(timesCalledKey, 0) + 1;
        editor.putLong(timesCalledKey, timesCalled);
        editor.apply();

        prefs = activity.getSharedPreferences("pencil", Context.MODE_PRIVATE);
        Long adsShown = prefs.getLong("proc"+key, 0);
        Long remainder = (timesCalled - thresh - 1);

        // Show after the threshold, then every interval calls, while under the limit
        if (timesCalled > thresh && remainder % intvl == 0 && adsShown < limit)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Loads into the B slot and shows it as soon as loading finishes. AdMob goes through
     * showFromLoad, Facebook calls show directly, and Unity shows from its ready callback.
     * originalCallingMotorTime reaches showFromLoad only on the AdMob path.
     */
    public static void loadAdWithReward(String placementId, Activity activity, final Long originalCallingMotorTime, final String origin) {
        prefs = activity.getSharedPreferences("pencil", Context.MODE_PRIVATE);
        try {
            // This activity is the one isAdReady and showAd later compare against, and the one
            // listeners use to show and to re-read preferences.
            currentActivity = activity;
            toastContext = activity;
            eventKey = origin;
            lastEventKey = origin;
            loadCount++;

            if(networkName.equals(admobKey)) {
                adMobInterstitialB = new InterstitialAd(activity);
                adMobInterstitialB.setAdUnitId(placementId);
                adRequest = new AdRequest.Builder().build();
                adMobInterstitialB.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (adMobInterstitialB != null) {
                            // Uses currentActivity as it is when the load finishes, which a later
                            // load call may have replaced.
                            showFromLoad(currentActivity, originalCallingMotorTime, origin);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        System.out.println(i + errorSuffix);
                        // Load failures reach the user as a toast only when the "remote"
                        // preference is true; otherwise they go only to standard output.
                        if(prefs.getBoolean("remote",false)) {
                            Toast.makeText(toastContext, i + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Counts one click twice under today's "babies" prefix: once under the
                        // origin and once under the string stored at "melt".
                        SharedPreferences.Editor editor = prefs.edit();
                        String dayClicked = "babies" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + eventKey;
                        editor.putLong(dayClicked, prefs.getLong(dayClicked, 0) + 1);
                        dayClicked = "babies" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + prefs.getString("melt", emptyString);
                        editor.putLong(dayClicked, prefs.getLong(dayClicked, 0) + 1);
                        editor.apply();

                        // Re-fetches the preferences handle from currentActivity after the write.
                        prefs = currentActivity.getSharedPreferences("pencil", Context.MODE_PRIVATE);
                    }
                    @Override
                    public void onAdClosed() {     }
                });
                adMobInterstitialB
                        .loadAd(adRequest);

            } else if(networkName.equals(facebookKey)) {
                // This path shows directly in onAdLoaded, so unlike AdMob it adds nothing to the
                // "decoration" count and never starts mugs.
                fbInterstitialB = new com.facebook.ads.InterstitialAd(activity, placementId);
                fbInterstitialB
                        .setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                System.out.println(adError.getErrorMessage());
                                if(prefs.getBoolean("remote",false)) {
                                    Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                if (fbInterstitialB != null) {
                                    fbInterstitialB.show();
                                }
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                SharedPreferences.Editor editor = prefs.edit();
                                String dayClicked = "babies" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + eventKey;
                                editor.putLong(dayClicked, prefs.getLong(dayClicked, 0) + 1);
                                dayClicked = "babies" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + prefs.getString("melt", emptyString);
                                editor.putLong(dayClicked, prefs.getLong(dayClicked, 0) + 1);
                                editor.apply();

                                prefs = currentActivity.getSharedPreferences("pencil", Context.MODE_PRIVATE);
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {

                            }
                        });
                fbInterstitialB.loadAd();
            }
            else if(networkName.equals(unityKey)) {
                // A Unity id must be "gameId#placement". Any other shape leaves both fields empty
                // and only toasts the "janeiro" string.
                String[] sections = placementId.split("#");
                unityGameId = "";
                unityPlacement = "";
                if (sections.length == 2)
                {
                    unityGameId = sections[0];
                    unityPlacement = sections[1];

                    // Initialize runs only when the placement is not yet ready; if it already is,
                    // this call neither initializes nor shows anything.
                    if(!UnityAds.isReady(unityPlacement)) {
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placement) {
                                // Ignores ready events for any other placement, such as the
                                // primary slot's unityPlacementB.
                                if (placement.equals(unityPlacement)) {
                                    UnityAds.show(currentActivity, unityPlacement);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String placement) {

                            }

                            @Override
                            public void onUnityAdsFinish(String placement, UnityAds.FinishState result) {
                                // A completed or errored view counts as a click under eventKey and
                                // under the "melt" value; a skipped view counts nothing.
                                if (result == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String dayClicked = "babies" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + eventKey;
                                    editor.putLong(dayClicked, prefs.getLong(dayClicked, 0) + 1);
                                    dayClicked = "babies" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + prefs.getString("melt", emptyString);
                                    editor.putLong(dayClicked, prefs.getLong(dayClicked, 0) + 1);
                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("pencil", Context.MODE_PRIVATE);
                                } else if (result == UnityAds.FinishState.SKIPPED) {

                                }
                                else if (result == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String dayClicked = "babies" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + eventKey;
                                    editor.putLong(dayClicked, prefs.getLong(dayClicked, 0) + 1);
                                    dayClicked = "babies" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + prefs.getString("melt", emptyString);
                                    editor.putLong(dayClicked, prefs.getLong(dayClicked, 0) + 1);
                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("pencil", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);
                                if(prefs.getBoolean("remote",false)) {
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("remote", false));
                    }
                }
                else
                {
                    if(prefs.getBoolean("remote",false)) {
                        Toast.makeText(toastContext, prefs.getString("janeiro", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        catch(Exception exc) {
            // Exceptions from the SDK calls, or from a null networkName, end here and are printed
            // rather than rethrown.
            System.out.println(exc.getMessage());
            if (prefs.getBoolean("remote", false))
            {
                Toast.makeText(toastContext, exc.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads into the primary slot without showing it; a later isAdReady and showAd display it.
     * AdMob and Facebook clicks count under primaryEventKey.
     */
    public static void loadAd(String placementId, Activity activity, final String origin) {

        prefs = activity.getSharedPreferences("pencil", Context.MODE_PRIVATE);
        try {
            currentActivity = activity;
            toastContext = activity;
            primaryEventKey = origin;
            lastEventKey = origin;
            loadCount++;

            if(networkName.equals(admobKey)) {
                adMobInterstitial = new InterstitialAd(activity);
                adMobInterstitial.setAdUnitId(placementId);
                adRequest = new AdRequest.Builder().build();
                adMobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // Errors on this path are logged under the "premises" tag with errorSuffix
                        // appended, as in the catch below.
                        Log.e("premises", i + errorSuffix);
                        if(prefs.getBoolean("remote",false)) {
                            Toast.makeText(toastContext, i + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String dayClicked = "babies" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + primaryEventKey;
                        editor.putLong(dayClicked, prefs.getLong(dayClicked, 0) + 1);
                        dayClicked = "babies" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + prefs.getString("melt", emptyString);
                        editor.putLong(dayClicked, prefs.getLong(dayClicked, 0) + 1);
                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("pencil", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {

                    }
                });
                adMobInterstitial
                        .loadAd(adRequest);

            } else if(networkName.equals(facebookKey)) {
                fbInterstitial = new com.facebook.ads.InterstitialAd(activity, placementId);
                fbInterstitial
                        .setAdListener(new InterstitialAdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                Log.e("premises", adError.getErrorMessage() + errorSuffix);
                                if(prefs.getBoolean("remote",false)) {
                                    Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {

                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                SharedPreferences.Editor editor = prefs.edit();
                                String dayClicked = "babies" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + primaryEventKey;
                                editor.putLong(dayClicked, prefs.getLong(dayClicked, 0) + 1);
                                dayClicked = "babies" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + prefs.getString("melt", emptyString);
                                editor.putLong(dayClicked, prefs.getLong(dayClicked, 0) + 1);
                                editor.apply();

                                prefs = currentActivity.getSharedPreferences("pencil", Context.MODE_PRIVATE);
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {

                            }
                        });
                fbInterstitial.loadAd();
            }
            else if(networkName.equals(unityKey)) {
                // Same "gameId#placement" split as the B path, but into the B-named fields that
                // isAdReady and showLoadedAd read for this slot.
                String[] sections = placementId.split("#");
                unityGameIdB = "";
                unityPlacementB = "";
                if (sections.length == 2)
                {
                    unityGameIdB = sections[0];
                    unityPlacementB = sections[1];

                    if(!UnityAds.isReady(unityPlacementB)) {
                        UnityAds.initialize(currentActivity, unityGameIdB, new IUnityAdsListener() {
                            // Unlike the B path, readiness triggers no show here.
                            @Override
                            public void onUnityAdsReady(String placement) {

                            }

                            @Override
                            public void onUnityAdsStart(String placement) {

                            }

                            @Override
                            public void onUnityAdsFinish(String placement, UnityAds.FinishState result) {
                                if (result == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    // Unity finishes count under eventKey, which only
                                    // loadAdWithReward sets, not under primaryEventKey.
                                    String dayClicked = "babies" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + eventKey;
                                    editor.putLong(dayClicked, prefs.getLong(dayClicked, 0) + 1);
                                    dayClicked = "babies" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + prefs.getString("melt", emptyString);
                                    editor.putLong(dayClicked, prefs.getLong(dayClicked, 0) + 1);
                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("pencil", Context.MODE_PRIVATE);
                                } else if (result == UnityAds.FinishState.SKIPPED) {

                                }
                                else if (result == UnityAds.FinishState.ERROR) {
                                    // Errors count the same as completions, under eventKey and the
                                    // "melt" value.
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String dayClicked = "babies" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + eventKey;
                                    editor.putLong(dayClicked, prefs.getLong(dayClicked, 0) + 1);
                                    dayClicked = "babies" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + prefs.getString("melt", emptyString);
                                    editor.putLong(dayClicked, prefs.getLong(dayClicked, 0) + 1);
                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("pencil", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);
                                if(prefs.getBoolean("remote",false)) {
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("remote", false));
                    }
                }
            }
            else
            {
                // This else belongs to the network chain. So here an unknown network toasts
                // "janeiro", and a malformed Unity id does nothing.
                if(prefs.getBoolean("remote",false)) {
                    Toast.makeText(toastContext, toastContext.getSharedPreferences("pencil", Context.MODE_PRIVATE).getString("janeiro", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch(Exception exc) {
            System.out.println(exc.getMessage());
            Log.e("premises", exc.getMessage() + errorSuffix);
            if (prefs.getBoolean("remote", false))
            {
                Toast.makeText(toastContext, exc.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns true only when a load has run, the caller has the same activity class as the last
     * loader, and the chosen network reports the primary slot loaded. Every other case, including
     * exceptions, returns false. It also sets prefs and appContext, which showLoadedAd uses.
     */
    public static boolean isAdReady(Activity activity){
        if(currentActivity == null){ return false; }
        if(activity == null){ return false; }
        prefs = activity.getSharedPreferences("pencil", Context.MODE_PRIVATE);
        appContext = activity.getApplicationContext();
        // Classes are compared by getLocalClassName, so an ad loaded on one screen is never
        // reported ready on another.
        if(!currentActivity.getLocalClassName().equals(activity.getLocalClassName())) { return false; }

        try {
            if(loadCount == 0) {
                return false;
            }

            if(networkName.equals(admobKey)) {
                if(adMobInterstitial == null) {
                    return false;
                }
                return adMobInterstitial.isLoaded();
            }
            else if(networkName.equals(facebookKey)) {
                if(fbInterstitial == null) {
                    return false;
                }
                return fbInterstitial.isAdLoaded();
            }
            else if(networkName.equals(unityKey)) {
                // Readiness is asked of the SDK for unityPlacementB, whether or not this class's
                // own listener has seen it ready.
                return UnityAds.isReady(unityPlacementB);
            }
            else {
                if(prefs.getBoolean("remote",false)) {
                    Toast.makeText(appContext, prefs.getString("janeiro", emptyString), Toast.LENGTH_LONG).show();
                }
                return false;
            }
        }
        catch(Exception exc) {
            Log.e("premises", exc.getMessage() + errorSuffix);
            if(prefs.getBoolean("remote",false)) {
                Toast.makeText(appContext, exc.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        return false;
    }

    /**
     * Shows the primary slot. fromLoadCallback is cleared first so showLoadedAd picks the loadAd
     * instances. If the caller's activity class differs from currentActivity's, the method toasts
     * "handles" and returns without counting anything.
     */
    public static void showAd(Activity activity, long originalCallingMotorTime, String origin) {
        prefs = activity.getSharedPreferences("pencil", Context.MODE_PRIVATE);
        fromLoadCallback = false;
        try {
            launchActivity = activity;
            appContext = activity.getApplicationContext();
            // currentActivity is set only by the load methods; called before any load, this
            // comparison throws and the catch below reports it.
            if(!currentActivity.getLocalClassName().equals(launchActivity.getLocalClassName())) {
                if(prefs.getBoolean("remote",false)) {
                    Toast.makeText(appContext, prefs.getString("handles", emptyString), Toast.LENGTH_LONG).show();
                }
                return;
            }
            placement = origin;
            SharedPreferences.Editor editor = prefs.edit();
            // The show is counted under today's "decoration" key, for the origin and for the
            // "melt" value, before any display. So it counts even if showLoadedAd then finds no
            // instance.
            String dayClicked = "decoration" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + origin;
            editor.putLong(dayClicked, prefs.getLong(dayClicked, 0) + 1);
            dayClicked = "decoration" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + prefs.getString("melt", emptyString);
            editor.putLong(dayClicked, prefs.getLong(dayClicked, 0) + 1);
            editor.apply();

            prefs = activity.getSharedPreferences("pencil", Context.MODE_PRIVATE);
            // A nonzero time starts mugs for result with that time and the "partha" string; the ad
            // appears only if onActivityResult later gets requestCode with RESULT_OK. Zero shows
            // at once.
            if(originalCallingMotorTime != 0) {
                Intent intent = new Intent(appContext, mugs.class);
                intent.putExtra("motor", originalCallingMotorTime);
                intent.putExtra("partha", prefs.getString("partha", emptyString));
                launchActivity.startActivityForResult(intent, requestCode);
            }
            else
            {
                showLoadedAd();
            }
        }
        catch(Exception exc) {
            Log.e("premises", exc.getMessage() + errorSuffix);
            if(prefs.getBoolean("remote",false)) {
                Toast.makeText(appContext, exc.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Counterpart of showAd for the AdMob load callback. It sets fromLoadCallback so showLoadedAd
     * picks the B slot, skips the activity-class check, and counts the show the same way.
     */
    public static void showFromLoad(Activity activity, long originalCallingMotorTime, String origin) {
        prefs = activity.getSharedPreferences("pencil", Context.MODE_PRIVATE);
        fromLoadCallback = true;
        try {
            appContext = activity.getApplicationContext();
            placement = origin;
            SharedPreferences.Editor editor = prefs.edit();
            String dayClicked = "decoration" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + origin;
            editor.putLong(dayClicked, prefs.getLong(dayClicked, 0) + 1);
            dayClicked = "decoration" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, emptyString) + prefs.getString("melt", emptyString);
            editor.putLong(dayClicked, prefs.getLong(dayClicked, 0) + 1);
            editor.apply();

            prefs = activity.getSharedPreferences("pencil", Context.MODE_PRIVATE);
            if(originalCallingMotorTime != 0) {
                // On the mugs route, "kinds" first takes the "wireless" value; showLoadedAd later
                // overwrites it with the "snacks" value.
                prefs.edit().putString("kinds", prefs.getString("wireless", emptyString)).apply();
                Intent intent = new Intent(toastContext, mugs.class);
                intent.putExtra("motor", originalCallingMotorTime);
                intent.putExtra("partha", prefs.getString("partha", emptyString));
                // Started from currentActivity, so that activity must forward its result to
                // AdManager.onActivityResult for the ad to show.
                currentActivity.startActivityForResult(intent, requestCode);
            }
            else
            {
                showLoadedAd();
            }
        }
        catch(Exception exc) {
            if(prefs.getBoolean("remote",false)) {
                Toast.makeText(toastContext, exc.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Releases both slots of the current network. AdMob fields are set to null, Facebook ads are
     * destroyed but their fields kept, and the Unity branch does nothing. A null networkName skips
     * all of it.
     */
    public static void destroyAds(Activity activity) {
        try {
            if(networkName != null) {
                if (networkName.equals(admobKey)) {
                    if (adMobInterstitial != null) {
                        adMobInterstitial = null;
                    }
                    if (adMobInterstitialB != null) {
                        adMobInterstitialB = null;
                    }
                }
                else if (networkName.equals(facebookKey)) {
                    if (fbInterstitial != null) {
                        fbInterstitial.destroy();
                    }
                    if (fbInterstitialB != null) {
                        fbInterstitialB.destroy();
                    }
                }
                else if(networkName.equals(unityKey)) {

                }
                else {
                    if(prefs.getBoolean("remote",false)) {
                        Toast.makeText(activity, prefs.getString("janeiro", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        catch(Exception exc) {
            Log.e("premises", exc.getMessage());
            if(prefs.getBoolean("remote",false)) {
                Toast.makeText(activity, exc.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Host activities forward results here. Only this manager's requestCode with RESULT_OK shows
     * the pending ad; any other result shows nothing.
     */
    static void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if(requestCode == AdManager.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                showLoadedAd();
            }
        }
    }

    /**
     * Shows the slot that fromLoadCallback selects, after copying the "snacks" value into "kinds".
     * It relies on prefs, networkName and, for Unity, currentActivity having been set by earlier
     * calls. A null AdMob or Facebook instance is skipped without notice.
     */
    static void showLoadedAd() {
        try {
            String currentView = prefs.getString("snacks", emptyString);
            if(networkName.equals(admobKey)) {
                if(fromLoadCallback) {
                    if (adMobInterstitialB != null) {
                        prefs.edit().putString("kinds", currentView).apply();
                        adMobInterstitialB.show();
                    }
                }
                else {
                    if (adMobInterstitial != null) {
                        prefs.edit().putString("kinds", currentView).apply();
                        adMobInterstitial.show();
                    }
                }
            } else if(networkName.equals(facebookKey)) {
                if(fromLoadCallback) {
                    if (fbInterstitialB != null) {
                        prefs.edit().putString("kinds", currentView).apply();
                        fbInterstitialB.show();
                    }
                }
                else {
                    if (fbInterstitial != null) {
                        prefs.edit().putString("kinds", currentView).apply();
                        fbInterstitial.show();
                    }
                }
            }else if(networkName.equals(unityKey)){
                // For Unity the slot is chosen by placement name: unityPlacement after
                // showFromLoad, unityPlacementB after showAd.
                if(fromLoadCallback) {
                    prefs.edit().putString("kinds", currentView).apply();
                    UnityAds.show(currentActivity, unityPlacement);
                }
                else {
                    prefs.edit().putString("kinds", currentView).apply();
                    UnityAds.show(currentActivity, unityPlacementB);
                }
            } else {
                // An unrecognised network shows nothing and only toasts "janeiro" when "remote" is
                // true.
                if(prefs.getBoolean("remote",false)) {
                    Toast.makeText(appContext, prefs.getString("janeiro", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch(Exception exc) {
            Log.e("premises", exc.getMessage());
            if(prefs.getBoolean("remote",false)) {
                Toast.makeText(appContext, exc.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
