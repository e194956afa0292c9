package com.torrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class unityadsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The GIF constructor stores itself in a static field, making this the instance that
        // get_ins returns.
        new GIF();
    }

    @Test
    public void readyAdNotifiesGiftPanelAndCompletedShowGrantsGift() {
        new unityads().init(activity);
        idle();
        assertTrue(unityads.is_ready);
        assertEquals(List.of("UnitySendMessage GIF on_video_ok "), unityMessages());

        // Clearing the flag and the log shows that check_ready itself sets the flag again and
        // notifies the panel once more.
        unityads.is_ready = false;
        ShadowLog.clear();
        unityads.check_ready();
        idle();
        assertTrue(unityads.is_ready);
        assertEquals(List.of("UnitySendMessage GIF on_video_ok "), unityMessages());

        ShadowLog.clear();
        unityads.show();
        idle();
        // After a completed show the ad is expected to count as used: the flag is cleared and the
        // gift goes to slot.
        assertFalse(unityads.is_ready);
        assertEquals(List.of("UnitySendMessage slot gift "), unityMessages());
    }

    @Test
    public void skippedAdGrantsNothing() throws Exception {
        new unityads().init(activity);
        idle();
        ShadowLog.clear();

        Field listener = UnityAds.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((IUnityAdsListener) listener.get(null)).onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.SKIPPED);

        assertEquals(List.of(), unityMessages());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> unityMessages() {
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
