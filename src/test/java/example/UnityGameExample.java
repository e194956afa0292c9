package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.bralezo.adlib.AdsConfig;
import com.torrilix.GIF;
import com.torrilix.unityads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the Unity game's part: it loads and calls the plug-ins as the game does, and Android's
 * part, sending the install referrer broadcast. Inputs: -Dreferrer, -Dkey, -Dremoteconfig.file.
 * It asserts nothing; everything the plug-ins log is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A device always has an android_id; Robolectric's starts without one.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");

        Class.forName("com.bralezo.services_ids.GKEYS");

        String key = System.getProperty("key", "");
        AdsConfig.Init(activity, () -> System.out.println("ads config " + key + " = " + AdsConfig.getConfigValue(key)));

        new GIF();
        new unityads().init(activity);
        unityads.check_ready();
        unityads.show();

        activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", System.getProperty("referrer")));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
