/*
 * Writes one info log entry the first time the class is loaded.
 */
package com.bralezo.services_ids;

import android.util.Log;

public class GKEYS  {

    static {
        Log.i("J-TARKIN", "GKEYS");
    }
}
