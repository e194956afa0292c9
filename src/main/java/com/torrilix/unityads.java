/*
 * Wraps Unity Ads for a host activity. init stores the activity and posts SDK initialization to
 * its UI thread, the listener keeps the static is_ready flag in step with ad availability, and
 * show plays an ad only when the SDK reports ready. check_ready and show use the stored activity,
 * so init must run first. When an ad becomes ready, GIF.get_ins().on_video_ok() is called if an
 * instance exists.
 */
package com.torrilix;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class unityads {
    private static Activity act = null;
    public static boolean is_ready = false;

    public void init(Activity activity) {
        act = activity;
        act.runOnUiThread(new Runnable() {
            public void run() {
                init();
            }
        });
    }
    private void init() {
        UnityAds.initialize(act,"YOUR_UNITY_GAME_ID",new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String s) {
                is_ready = true;
                if (GIF.get_ins() != null) {
                    GIF.get_ins().on_video_ok();
                }
            }

            @Override
            public void onUnityAdsStart(String s) {
                // The flag is cleared as soon as an ad starts; only the next onUnityAdsReady or a
                // successful check_ready sets it again.
                is_ready = false;
            }

            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                is_ready = false;
                // Only a completed view calls slot.gift(); skipped or errored finishes give
                // nothing.
                if (UnityAds.FinishState.COMPLETED.equals(finishState)) {
                    slot.gift();
                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                // errors are ignored
            }
        });
    }

    public void onResume() {
    }

    /**
     * Polls the SDK on the UI thread and can set is_ready only to true, never back to false.
     */
    public static void check_ready() {
        act.runOnUiThread(new Runnable() {
            public void run() {
                if (UnityAds.isReady()) {
                    is_ready = true;
                    if (GIF.get_ins() != null) {
                        GIF.get_ins().on_video_ok();
                    }
                }
            }
        });

    }

    public static void show() {
        System.out.println("++++++++++try show unity ads");
        act.runOnUiThread(new Runnable() {
            public void run() {
                if (UnityAds.isReady()) {
                    UnityAds.show(act);
                }
            }
        });
    }
}
