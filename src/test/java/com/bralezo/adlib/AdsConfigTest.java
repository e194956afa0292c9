package com.bralezo.adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsConfigTest {
    private final AtomicInteger callbacks = new AtomicInteger();

    @After
    public void tearDown() {
        // Clears the static state a test leaves behind: the file property the next fetch would
        // read, and AdsConfig's fetch callback.
        System.clearProperty("remoteconfig.file");
        AdsConfig.ClearFetchCallback();
    }

    @Test
    public void initLoadsDefaultThenFetchedConfig() throws Exception {
        System.clearProperty("remoteconfig.file");
        AdsConfig.Init(RuntimeEnvironment.getApplication(), callbacks::incrementAndGet);
        // With no file named, the stub fetch succeeds with no parameters, so the lookup falls back
        // to the defaults and "" is expected.
        assertEquals("", AdsConfig.getConfigValue("reward_placement"));
        assertFalse(logged("not initialized"));
        assertEquals(1, callbacks.get());

        // The ads_config parameter is a string that itself holds JSON, and the test expects its
        // members to become lookup keys.
        serve("{\"ads_config\": \"{\\\"reward_placement\\\": \\\"rewardedVideo\\\"}\"}");
        AdsConfig.Init(RuntimeEnvironment.getApplication(), callbacks::incrementAndGet);
        assertEquals("rewardedVideo", AdsConfig.getConfigValue("reward_placement"));
        assertEquals(2, callbacks.get());

        // The inner JSON cannot be parsed, so the earlier value is expected to stay; the callback
        // still runs, taking the count to 3.
        serve("{\"ads_config\": \"not json\"}");
        AdsConfig.Init(RuntimeEnvironment.getApplication(), callbacks::incrementAndGet);
        assertEquals("rewardedVideo", AdsConfig.getConfigValue("reward_placement"));
        assertEquals(3, callbacks.get());

        // A fresh directory holds no missing.json, so reading it throws and the fetch fails; the
        // count is expected to stay at 3.
        System.setProperty("remoteconfig.file", new File(tempDir(), "missing.json").getPath());
        AdsConfig.Init(RuntimeEnvironment.getApplication(), callbacks::incrementAndGet);
        assertEquals(3, callbacks.get());
        assertTrue(logged("Could not fetch Firebase Config"));
    }

    private static File tempDir() throws Exception {
        return Files.createTempDirectory("remoteconfig").toFile();
    }

    private static void serve(String json) throws Exception {
        File file = new File(tempDir(), "server.json");
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("remoteconfig.file", file.getPath());
    }

    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("TARKIN-ADLIB").stream().anyMatch(item -> item.msg.contains(text));
    }
}
