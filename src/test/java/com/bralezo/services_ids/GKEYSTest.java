/*
 * Loads GKEYS by name twice and expects the J-TARKIN log to hold exactly one message, "GKEYS". A
 * class is initialized only once per class loader, so the second forName adds nothing.
 */
package com.bralezo.services_ids;

import static org.junit.Assert.assertEquals;

import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GKEYSTest {
    @Test
    public void loadingTheClassLogsOnce() throws Exception {
        Class.forName("com.bralezo.services_ids.GKEYS");
        Class.forName("com.bralezo.services_ids.GKEYS");
        assertEquals("GKEYS", ShadowLog.getLogsForTag("J-TARKIN").stream()
                .map(item -> item.msg).collect(Collectors.joining("|")));
    }
}
