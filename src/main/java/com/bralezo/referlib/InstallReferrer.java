/*
 * Turns the referrer parameters gathered by InstallReferrerReceiver into a single Firebase
 * Analytics "install" event. Init stores the device's android_id and the FirebaseAnalytics
 * instance in static fields. Only when Firebase was obtained does it register the shared
 * InstallReferrer as the receiver's callback, and the receiver calls run once parsing has
 * finished. run copies each table entry into a Bundle, splitting "kp" into numbered pieces, sets a
 * "source" user property when present, derives a random user id and logs the event.
 */
package com.bralezo.referlib;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresPermission;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Hashtable;
import java.util.Random;

class InstallReferrer
    implements Runnable
{
    /**
     * Filled by Init from Settings.Secure and stays "" until Init gets a non-null context, in
     * which case it adds nothing to the user-id seed below.
     */
    static String deviceId = "";
    static FirebaseAnalytics firebase = null;
    /**
     * Set only after the main path has logged the event, so the catch block logs "install" again
     * only when that has not happened.
     */
    boolean installSent = false;
    static InstallReferrer instance = null;

    InstallReferrer()
    {
    }

    @RequiresPermission(allOf={"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE", "android.permission.WAKE_LOCK"})
    public static void Init(Context context)
    {
        // The instance is created even with a null context, so a later Init with a context reuses
        // the same callback object.
        if(instance == null)
            instance = new InstallReferrer();
        if(context != null)
        {
            com.bralezo.referlib.Log.Info("InstallReferrer::Init: context class is: " + context.getClass().getName());
            deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            firebase = FirebaseAnalytics.getInstance(context);
        }
        // A null context on the first call leaves firebase null and registers no callback; a later
        // call with a context can still register it.
        if(firebase != null)
            InstallReferrerReceiver.instance().SetCallback(instance);
        else
            com.bralezo.referlib.Log.Error("Install Referrer: could not get access to the Firebase instance.");
    }

    public void run() {
        Hashtable table = new Hashtable();
        Bundle bundle = new Bundle();
        try
        {
            InstallReferrerReceiver receiver = InstallReferrerReceiver.instance();
            String[] keys = receiver.GetKeys();
            // Errors are recorded in the receiver's table from here on
            table = receiver.GetTable();
            for(int i = 0; i < keys.length; i++)
            {
                String key = keys[i];
                String value = (String)table.get(key);
                if(key.equals("kp"))
                {
                    // Split the value into 30 character chunks: kp_0, kp_1, ...
                    int chunks = value.length() / 30;
                    for(int chunk = 0; chunk < chunks; chunk++)
                    {
                        bundle.putString("kp_"+chunk, value.substring(30 * chunk, 30 * (chunk + 1)));
                        com.bralezo.referlib.Log.Debug("InstallReferrer kp_"+ chunk+ " - " + value.substring(30 * chunk, 30 * (chunk + 1)));
                    }

                    if(value.length() % 30 != 0)
                    {
                        int start = 30 * chunks;
                        bundle.putString("kp_"+chunks, value.substring(start, value.length()));
                        com.bralezo.referlib.Log.Debug("InstallReferrer kp_"+ chunks + " - " + value.substring(start, value.length()));
                    }
                } else
                {
                    bundle.putString(key, value);
                    com.bralezo.referlib.Log.Debug("InstallReferrer " + key + " - " + value);
                }
            }


            // Reads back from the bundle, so a "source" user property is set only when the table
            // had that key.
            if(bundle.containsKey("source"))
            {
                String source = bundle.getString("source");
                firebase.setUserProperty("source", source);
            }
            long now = System.currentTimeMillis();
            // Sum of the char codes of deviceId, added to the current time to seed Random; e.g.
            // "ab" sums to 97 + 98 = 195.
            int idSum = 0;
            for(int i = 0; i < deviceId.length(); i++)
                idSum += deviceId.charAt(i);

            // %X prints the signed long as two's-complement hex after a "T", and the time-based
            // seed makes the id differ between calls on the same device.
            String userId = String.format("T%X", new Random(now + idSum).nextLong());
            firebase.setUserId(userId);
            firebase.logEvent("install", bundle);
            installSent = true;
        } catch(Exception exception)
        {
            // Written into the receiver's shared table once table has been reassigned above; a
            // failure before that assignment lands in the local empty table.
            table.put("javaexception", exception.getClass().getName());
            table.put("javaexceptionmsg", String.valueOf(exception.getMessage()));
            if(!installSent)
                firebase.logEvent("install", bundle);
        }

    }

}
