// Stand-in for the Unity Ads service, a plain one: initializing makes one ad ready at once, and
// showing it plays it to the end.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { }

    private static final String PLACEMENT = "rewardedVideo";
    private static IUnityAdsListener listener = null;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
        listener.onUnityAdsReady(PLACEMENT);
    }

    public static boolean isReady() {
        return listener != null;
    }

    public static void show(Activity activity) {
        listener.onUnityAdsStart(PLACEMENT);
        listener.onUnityAdsFinish(PLACEMENT, FinishState.COMPLETED);
    }
}
