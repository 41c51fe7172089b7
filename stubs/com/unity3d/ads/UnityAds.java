// Stand-in for the Unity Ads SDK's UnityAds (an ad service, not rebuilt here): no network.
// initialize keeps the listener and, as the SDK does, later on the main thread makes ready each
// placement the app has asked about; show reports the ad started, then finished COMPLETED.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class UnityAds {
    public enum FinishState { COMPLETED, SKIPPED, ERROR }

    public enum UnityAdsError { NOT_INITIALIZED, INVALID_ARGUMENT }

    private static final Set<String> askedPlacements = new LinkedHashSet<>();
    private static final Set<String> readyPlacements = new LinkedHashSet<>();
    private static IUnityAdsListener listener;

    public static boolean isReady(String placementId) {
        askedPlacements.add(placementId);
        return readyPlacements.contains(placementId);
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            readyPlacements.addAll(askedPlacements);
            for (String placementId : askedPlacements.toArray(new String[0])) {
                adsListener.onUnityAdsReady(placementId);
            }
        });
    }

    public static void show(Activity activity, String placementId) {
        if (listener == null) {
            return;
        }
        Log.i("Unity stand-in", "ad shown: " + placementId);
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
