package com.bralezo.referlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {
    /**
     * This value is 65 characters, so 30-character chunks give kp_0 and kp_1 of 30 each and a kp_2
     * holding the last 5.
     */
    private static final String KP = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ012";

    private HttpServer server;
    private final BlockingQueue<String> queries = new LinkedBlockingQueue<String>();
    private InstallReferrerReceiver receiver;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the handler queues each query string and
        // answers 200 with no body (length -1).
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/conversion_get/pixel.jpg", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // A device always has an android_id; Robolectric's starts without one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // A new receiver replaces the singleton that an earlier broadcast has ended.
        receiver = new InstallReferrerReceiver();
        // Because the URL ends in kp=, the expected query is exactly "kp=" followed by the kp
        // value.
        receiver.KimiaUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/conversion_get/pixel.jpg?kp=";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void kimiaReferrerSendsKpAndLogsInstallEvent() throws Exception {
        String referrer = "ext=kimia&kp=" + KP + "&source=google"
                + "&campaign_bsc=" + base64("spring_sale") + "&bonus_bsc=" + base64("bonus>>")
                + "&ext_params=" + base64("adgroup=slots&creative=7");

        broadcast(referrer);

        // poll waits up to 10 seconds for the request, so the test does not depend on exactly when
        // the receiver sends it.
        assertEquals("kp=" + KP, queries.poll(10, TimeUnit.SECONDS));
        Map<String, String> event = installEvent();
        assertEquals(KP.substring(0, 30), event.get("kp_0"));
        assertEquals(KP.substring(30, 60), event.get("kp_1"));
        assertEquals(KP.substring(60), event.get("kp_2"));
        assertNull(event.get("kp"));
        assertEquals("spring_sale", event.get("campaign"));
        assertEquals("bonus>>", event.get("bonus"));
        // ext_params decodes to adgroup=slots&creative=7, and each of its pairs is expected as a
        // key of its own in the event.
        assertEquals("slots", event.get("adgroup"));
        assertEquals("7", event.get("creative"));
        // The assert message shows the failing value; any address of any interface on this machine
        // passes.
        assertTrue(event.get("int_ip"), machineAddresses().contains(event.get("int_ip")));
        List<String> calls = analyticsCalls();
        assertTrue(calls.contains("setUserProperty source=google"));
        assertTrue(calls.toString(), calls.stream().anyMatch(c -> c.matches("setUserId T[0-9A-F]+")));
    }

    @Test
    public void badBase64IsRecordedAndEventStillLogged() {
        // A single character is not valid Base64, so the decoder throws IllegalArgumentException;
        // the event is still expected, naming that exception.
        broadcast("ext=kimia&kp=" + KP + "&campaign_bsc=x");

        Map<String, String> event = installEvent();
        assertEquals("java.lang.IllegalArgumentException", event.get("exception"));
        assertEquals("kimia", event.get("ext"));
    }

    @Test
    public void otherExtSendsNothingAndWholeKpHasNoRemainderChunk() throws Exception {
        // Sixty characters split into exactly two chunks, so no kp_2 key is expected.
        String kp = KP.substring(0, 60);
        broadcast("ext=other&kp=" + kp);

        Map<String, String> event = installEvent();
        assertEquals(kp.substring(30), event.get("kp_1"));
        assertFalse(event.containsKey("kp_2"));
        // Only ext=kimia sends a request, so this waits one second for a request that should never
        // come.
        assertNull(queries.poll(1, TimeUnit.SECONDS));
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The referrer comes URL-encoded, as the store sends it. */
    private static void broadcast(String referrer) {
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", URLEncoder.encode(referrer, StandardCharsets.UTF_8));
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Runs the queued broadcast so that onReceive has finished before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> analyticsCalls() {
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics"))
            calls.add(item.msg);
        return calls;
    }

    /** The pairs of the one install event that was logged, split at spaces: the values the tests check hold none. */
    private static Map<String, String> installEvent() {
        String line = null;
        for (String call : analyticsCalls()) {
            if (call.startsWith("logEvent install")) {
                // Fails on a second install event, so each broadcast must log exactly one.
                assertNull("one install event", line);
                line = call;
            }
        }
        assertNotNull("install event logged", line);
        Map<String, String> pairs = new HashMap<String, String>();
        for (String pair : line.substring("logEvent install".length()).trim().split(" ")) {
            // The limit of 2 keeps any further = inside the value, and a pair with no = maps to an
            // empty string.
            String[] kv = pair.split("=", 2);
            pairs.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return pairs;
    }

    private static List<String> machineAddresses() throws Exception {
        List<String> addresses = new ArrayList<String>();
        for (NetworkInterface iface : Collections.list(NetworkInterface.getNetworkInterfaces()))
            for (InetAddress addr : Collections.list(iface.getInetAddresses()))
                addresses.add(addr.getHostAddress());
        return addresses;
    }
}
