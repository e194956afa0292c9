// Stand-in for the Firebase Remote Config client: defaults, fetched and active values are kept as
// the client keeps them. Its server is a JSON file named by the system property remoteconfig.file,
// read at each fetch; the file's top-level string members are the server's parameters.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    private Map<String, Object> defaults = new HashMap<String, Object>();
    private Map<String, String> fetched = new HashMap<String, String>();
    private Map<String, String> active = new HashMap<String, String>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public void setDefaults(Map<String, Object> defaults) {
        this.defaults = new HashMap<String, Object>(defaults);
    }

    /** Asks the server; with no server file named, the fetch succeeds with no parameters. */
    public Task<Void> fetch() {
        String file = System.getProperty("remoteconfig.file");
        Map<String, String> parameters = new HashMap<String, String>();
        try {
            if (file != null) {
                String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
                JSONObject json = new JSONObject(text);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = json.get(key);
                    if (value instanceof String)
                        parameters.put(key, (String) value);
                }
            }
        } catch (Exception ex) {
            return new Task<Void>(ex);
        }
        fetched = parameters;
        return new Task<Void>(null);
    }

    /** Makes the last fetched parameters the active ones; says whether there were any. */
    public boolean activateFetched() {
        active = fetched;
        return !active.isEmpty();
    }

    public String getString(String key) {
        if (active.containsKey(key))
            return active.get(key);
        Object value = defaults.get(key);
        return value == null ? "" : value.toString();
    }
}
