package com.bralezo.adlib;

/**
 * A simple wrapper around the Android Log. Use any of these wrappers rather than the Android Log
 */
class Log {
    static boolean bHideDebug = "".equals("shipping");

    // Tag for all log output from this library, so it can be filtered easily
    static String TAGJAVA = "TARKIN-ADLIB";

    /**
     * Debug output depends on bHideDebug; Error and Info always log.
     */
    public static void Debug(String message) {
        if (!bHideDebug) {
            android.util.Log.d(TAGJAVA, TID() + message);
        }
    }

    /**
     * The string is formatted only when debug output is enabled.
     */
    public static void Debugf(String formatString, Object... args) {
        if (!bHideDebug) {
            android.util.Log.d(TAGJAVA, TID() + String.format(formatString, args));
        }
    }

    public static void Error(String message) {
        android.util.Log.e(TAGJAVA, TID() + message);
    }

    public static void Error(String message, Throwable e) {
        android.util.Log.e(TAGJAVA, TID() + message, e);
    }

    public static void Errorf(String formatString, Object... args) {
        android.util.Log.e(TAGJAVA, TID() + String.format(formatString, args));
    }

    public static void Info(String message) {
        android.util.Log.i(TAGJAVA, TID() + message);
    }

    public static void Infof(String formatString, Object... args) {
        android.util.Log.i(TAGJAVA, TID() + String.format(formatString, args));
    }

    /**
     * Prefixes the thread id, e.g. "[12] " for thread 12, so output from the timer thread and the
     * UI thread can be told apart.
     */
    private static String TID() {
        return "[" + Thread.currentThread().getId() + "] ";
    }
}
