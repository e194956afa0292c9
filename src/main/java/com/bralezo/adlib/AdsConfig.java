/*
 * Keeps an ads configuration as a JSON object, first loaded from a bundled asset and then
 * refreshed from Firebase Remote Config on a repeating timer. Init loads the asset defaults once,
 * creates the timer once, and starts a fetch. Each fetch completion parses the ads_config
 * parameter into the shared object, schedules the next fetch and runs an optional callback.
 * Callers read values through getConfigValue. All state is static, and Init must run before any
 * fetch because fetch completions schedule on the timer that Init creates.
 */
package com.bralezo.adlib;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class AdsConfig {
    /* Member fields */

    // Firebase config parameter
    private final static String ADS_PARAMETER = "ads_config";

    // How long to wait in between fetches
    private final static long fetchFrequencyTime = 3600000;
    /**
     * Retry delay after a failed fetch or an unparsable value: 360000 ms is six minutes, a tenth
     * of the hour-long 3600000 ms interval used after a successful parse.
     */
    private final static long fetchRetryTime = 360000;


    /* Member variables */
    private static JSONObject myConfig = null;
    /**
     * One Remote Config instance, obtained when the class loads and shared by every method.
     */
    private static FirebaseRemoteConfig firebaseConfig = FirebaseRemoteConfig.getInstance();
    private static Runnable fetchCallback = null;
    private static FetchTask fetchTask = null;
    private static Timer fetchTimer = null;

    /**
     * Timer callback. It clears fetchTask before calling Fetch, so Fetch sees no pending task to
     * cancel; the completion listener then sets the next one.
     */
    private static class FetchTask extends TimerTask {
        public void run() {
            fetchTask = null;
            Fetch();
        }
    }



    /* Public functions */
    static public void ClearFetchCallback() {
        fetchCallback = null;
    }




    static public void Init(Context context) {
        Log.Info("AdsConfig Init");

        // Set up config values and defaults
        if (myConfig == null)
            ReadDefaults(context);

        // Set up fetch timer
        if (fetchTimer == null)
            fetchTimer = new Timer("RemoteConfigFetcher");

        Fetch();
    }




    /**
     * The callback is stored before Init so that the first fetch completion started by Init
     * already runs it.
     */
    static public void Init(Context context, Runnable completionTask) {
        SetFetchCallback(completionTask);
        Init(context);
    }




    static public void SetFetchCallback(Runnable task) {
        fetchCallback = task;
    }





    /**
     * Reads the whole asset into a buffer sized by available() and parses it into myConfig, so
     * values are readable before any fetch finishes. It also registers the raw string as the
     * Remote Config default. On any exception it only logs, so myConfig stays null if it was null
     * before, and getConfigValue then returns empty strings.
     */
    static private void ReadDefaults(Context context) {
        try {
            // Defaults are read from the tarkin-adlib.json asset
            InputStream is = context.getAssets().open("tarkin-adlib.json");

            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            String json_string = new String(buffer, "UTF-8");

            myConfig = new JSONObject(json_string);

            // re-create as type HashMap for using setDefaults
            HashMap<String, Object> newDefaults =
                    new HashMap<String, Object>();
            // The default is the whole JSON text under a single key, matching the single getString
            // call that reads it back after a fetch.
            newDefaults.put(ADS_PARAMETER, json_string);
            firebaseConfig.setDefaults(newDefaults);

        } catch (Exception ex) {
            Log.Error("Error loading tarkin-adlib.json file: " + ex.getMessage());
        }
    }




    static private void Fetch() {

        // If there's a fetch task scheduled, cancel it so we can do this instead
        if (fetchTask != null) {
            fetchTask.cancel();
            fetchTask = null;
        }

        // Fetch remote config, and update parameters on fetch completion
        firebaseConfig.fetch()
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // A fetch started while this one was in flight may have scheduled the
                        // next one already; cancel it, as this completion schedules its own.
                        if (fetchTask != null)
                            fetchTask.cancel();
                        if (task.isSuccessful()) {
                            // This makes the fetched values the ones returned by getString;
                            // without it the next line would still see older or default values.
                            firebaseConfig.activateFetched();
                            String configString = firebaseConfig.getString(ADS_PARAMETER);
                            try {
                                // If parsing fails, myConfig keeps its previous contents and only
                                // the shorter retry is scheduled.
                                myConfig = new JSONObject(configString);
                                // reschedule next update
                                fetchTask = new FetchTask();
                                fetchTimer.schedule(fetchTask, fetchFrequencyTime);
                                Log.Info("Config fetched ok");
                            } catch (Exception ex) {
                                Log.Error("Error decoding ads config json string: " + ex.getMessage());
                                // always reschedule a fetch
                                fetchTask = new FetchTask();
                                fetchTimer.schedule(fetchTask, fetchRetryTime);
                            }

                            // The callback runs after every successful fetch, even when the value
                            // failed to parse, but not after a failed fetch.
                            if (fetchCallback != null)
                                fetchCallback.run();

                        } else {
                            Log.Info("Could not fetch Firebase Config: " + task.getException().getMessage());
                            // always reschedule a fetch
                            fetchTask = new FetchTask();
                            fetchTimer.schedule(fetchTask, fetchRetryTime);
                        }
                    }
                });
    }




    /**
     * Returns "" when the config was never loaded or the key is absent, logging an error in both
     * cases. Non-string values are converted by optString, so a stored number 5 comes back as "5".
     */
    static public String getConfigValue (String key) {
        String value = "";
        if (myConfig == null) {
            Log.Error("Ads Config is not initialized. Did you add the tarkin-adlib.json file to your project?");
        } else {
            if (!myConfig.has(key))
                Log.Error("No config value for " + key);

            value = myConfig.optString(key, "");
        }

        return value;
    }



}
