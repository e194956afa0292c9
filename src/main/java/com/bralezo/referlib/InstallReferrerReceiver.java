/*
 * Receives the install referrer broadcast, parses its query-style string into a shared Hashtable
 * and hands off to a registered Runnable. onReceive URL-decodes the "referrer" extra, and
 * SplitAndFill, ParseAndAdd and decode break it into key=value pairs. Values whose key ends in
 * "_bsc" are Base64-decoded, and an "ext_params" value is expanded into more pairs. The device IP
 * is stored as "int_ip", and a "kp" value can be sent by a background GET through SendKP. The
 * State field lets processing run once per object, while callbackExecuted and SetCallback let the
 * callback run whether it is registered before or after the broadcast finishes.
 */
package com.bralezo.referlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

class InstallReferrerReceiver extends BroadcastReceiver {

    private class Parameter {
        public String key;
        public String value;

        Parameter(String k, String v) {
            key = k;
            value = v;
        }

        public String toString() {
            return "Key: " + key + " - Value: " + value;
        }
    }

    /**
     * Runs the GET off the main thread; params[0] is the kp value, URL-encoded and appended to
     * KimiaUrl. The result is the HTTP status, or -1 when an exception occurs before a response,
     * and onPostExecute ignores it.
     */
    public class SendKP extends AsyncTask<String, Integer, Integer> {

        @Override
        protected Integer doInBackground(String... params) {
            int responseCode = -1;
            URL obj;
            HttpURLConnection con = null;
            try {
                obj = new URL(KimiaUrl + URLEncoder.encode(params[0], "UTF-8"));
                con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("GET");
                responseCode = con.getResponseCode();

                Log.Debug("Response Code: " + responseCode);
            } catch (Exception e) {
                Log.Debug("Error: " + e);
            } finally {
                if (con != null)
                    con.disconnect();
            }

            return responseCode;
        }

        @Override
        protected void onPostExecute(Integer result) {}
    }

    // Progress of the referrer processing
    private enum State {
        NOT_STARTED,
        RUNNING,
        ENDED
    }
    /**
     * Moves NOT_STARTED to RUNNING to ENDED in onReceive and never back, so later broadcasts to
     * this object are ignored.
     */
    private State state = State.NOT_STARTED;

    String KimiaUrl = "http://conversion.example/conversion_get/pixel.jpg?kp=";
    /**
     * Group 1 captures the key without its "_bsc" suffix, e.g. "name_bsc" becomes "name" through
     * the "$1" replacement in decode.
     */
    String bscPattern = "(.*)_bsc$";


    /**
     * Static so that a callback set through one instance is seen by whichever instance receives
     * the broadcast.
     */
    static Runnable runnableCallback = null;
    boolean callbackExecuted = false;

    // Singleton
    static InstallReferrerReceiver instance = null;

    Hashtable<String, String> table;

    /**
     * Each construction replaces the static singleton, so a receiver the system creates for a
     * broadcast becomes the one instance() returns, and a table filled by an earlier instance is
     * no longer reachable through instance().
     */
    public InstallReferrerReceiver() {
        instance = this;
        table = new Hashtable<String, String>();
    }


    /**
     * Maps the active network's ConnectivityManager type to a short label; a null context or a
     * network that is neither connected nor connecting gives "none".
     */
    static String GetConnectionType(Context ctx) {
        if (ctx == null)
            return "none";

        ConnectivityManager connManager =
            (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connManager.getActiveNetworkInfo();
        if (info == null || !info.isConnectedOrConnecting()) {
            return "none";
        } else {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_BLUETOOTH:
                    return "bluetooth";

                case ConnectivityManager.TYPE_DUMMY:
                    return "dummy";

                case ConnectivityManager.TYPE_ETHERNET:
                    return "ethernet";

                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                    return "mobile";

                case ConnectivityManager.TYPE_VPN:
                    return "vpn";

                case ConnectivityManager.TYPE_WIFI:
                    return "wifi";

                case ConnectivityManager.TYPE_WIMAX:
                    return "wimax";

                default:
                    return "other";
            }
        }
    }

    /**
     * Returns the first non-loopback address of an interface that is up, or "" when none is found
     * or enumeration throws SocketException. On Wi-Fi only the interface named "wlan0" is
     * searched, and the address may be IPv4 or IPv6 depending on enumeration order.
     */
    static String GetIPAddress(Context ctx) {
        String ip = "";
        try {
            boolean isWifi = GetConnectionType(ctx).equals("wifi");

            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface iface = interfaces.nextElement();
                if (isWifi && !iface.getName().equals("wlan0"))
                    continue;

                Enumeration<InetAddress> addrs = iface.getInetAddresses();
                while (addrs.hasMoreElements()) {
                    InetAddress addr = addrs.nextElement();
                    if (!addr.isLoopbackAddress()) {
                        if (iface.isUp()) {
                            ip = addr.getHostAddress();
                            return ip;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            print("Can't get ip address: " + ex.getMessage());
        }

        return ip;
    }


    private void ParseAndAdd(String data, Hashtable<String, String> table) {
        // Limit 2 keeps any further "=" in the value, e.g. "a=b=c" gives key "a" and value "b=c".
        String[] parts = data.split("=", 2);
        if (parts.length != 2) {
            print("ParseAndAdd - parts length != 2 for string \"" + data + "\"");
            return;
        }

        Parameter p = decode(new Parameter(parts[0], parts[1]));
        // An ext_params value holds Base64 text of more "&"-separated pairs, which go into the
        // same table; a later duplicate key overwrites an earlier one.
        if (p.key.equals("ext_params"))
            SplitAndFill(decode64(p.value), table);
        else
            table.put(p.key, p.value);

    }

    private void PrintTable(Hashtable<String, String> table) {
        print("**************");
        Enumeration<String> e = table.keys();
        while (e.hasMoreElements()) {
            String k = e.nextElement();
            print("Param: " + k + " \t " + table.get(k));
        }
    }

    private void SplitAndFill(String data, Hashtable<String, String> table) {
        String[] lines = data.split("&");
        for (int i = 0; i < lines.length; i++) {
            ParseAndAdd(lines[i], table);
        }
    }

    private Parameter decode(Parameter p) {
        // Only the value is URL-decoded here; the key is matched as it arrived.
        p.value = decodeUrl(p.value);

        // Keys ending in "_bsc" carry a Base64 value; strip the suffix and decode it
        if (p.key.matches(bscPattern))
            return new Parameter(p.key.replaceAll(bscPattern, "$1"), decode64(p.value));

        return p;
    }

    private String decode64(String in) {
        // Malformed Base64 throws IllegalArgumentException, which reaches the catch in onReceive.
        // URL decoding turns a Base64 "+" into a space, which Base64 never holds, so it is put back.
        return new String(Base64.decode(in.replace(' ', '+'), Base64.DEFAULT));
    }

    /**
     * Returns "" only if UTF-8 were unsupported; a malformed percent escape makes URLDecoder throw
     * IllegalArgumentException to the caller.
     */
    private String decodeUrl(String in) {
        String res = "";
        try {
            res = URLDecoder.decode(in, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Creates a receiver lazily when none exists yet, as when Init runs before any broadcast.
     */
    public static InstallReferrerReceiver instance() {
        if (instance == null) {
            instance = new InstallReferrerReceiver();
        }

        return instance;
    }

    private static void print(String message) {
        Log.Debug(message);
    }




    /**
     * Snapshot of the keys at call time; run then reads each value from the live table.
     */
    public String[] GetKeys() {
        return table.keySet().toArray(new String[0]);
    }

    public Hashtable GetTable() {
        return table;
    }


    /**
     * A callback registered before processing ends is run by onReceive instead of here.
     */
    public void SetCallback(Runnable callback) {
        runnableCallback = callback;

        // If referrer ended before registering callback, run now
        if ((callbackExecuted == false) && (state == State.ENDED)) {
            runnableCallback.run();
            callbackExecuted = true;
        }
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Run install referrer. The idea is to execute only once, the first time
            // we are given a value of intent to look for.
            if (state == State.NOT_STARTED) {
                state = State.RUNNING;

                final String referrer = intent.getStringExtra("referrer");

                print("**************");

                String ip = GetIPAddress(context);
                // Stored before the referrer pairs, so a referrer key "int_ip" overwrites it.
                if (!ip.isEmpty())
                    table.put("int_ip", ip);

                if(referrer != null)
                {
                    print(referrer);
                    // Values get URL-decoded twice, once here for the whole string and again per
                    // value in decode.
                    SplitAndFill(decodeUrl(referrer), table);

                    PrintTable(table);

                    String ext = table.get("ext");
                    if(ext != null) {
                        // Only this ext value with a non-empty kp starts SendKP, which is
                        // asynchronous and does not delay the callback.
                        if( ext.equals("kimia")) {
                            String kp = table.get("kp");
                            if(kp != null && !kp.equals("")) {
                                print("EnviamosKP: " );
                                new SendKP().execute(kp);
                            }
                            else {
                                print("No Enviamos: ");
                            }
                        }
                        else
                            print("El ext es " + ext + " . No hacemos nada");
                    }
                }

                print("**************");

                // Runs the callback on the broadcast's thread, so run's Firebase calls finish
                // before state becomes ENDED.
                if (callbackExecuted == false && runnableCallback != null) {
                    runnableCallback.run();
                    callbackExecuted = true;
                }

                state = State.ENDED;
            }
        } catch (Exception ex) {
            // The error goes into table so run forwards it as bundle entries, and the callback
            // still runs; state ENDED keeps later broadcasts from retrying.
            if(table == null)
                table = new Hashtable<String, String>();
            table.put("exception", ex.getClass().getName());
            table.put("exceptionmsg", String.valueOf(ex.getMessage()));
            if (state != State.ENDED && runnableCallback != null)
            {
                state = State.ENDED;
                runnableCallback.run();
                callbackExecuted = true;
            }
        }
    }

}
