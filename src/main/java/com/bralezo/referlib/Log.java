/*
 * Thin wrapper over android.util.Log that tags every message with TAGJAVA and prefixes the calling
 * thread's id in brackets. Debug output is skipped when bHideDebug is true, while Error and Info
 * always log.
 */
package com.bralezo.referlib;

class Log
{
    static String TAGJAVA = "ACME-REFERLIB";
    /**
     * Compares two string constants, so the value is fixed when the class loads.
     */
    static boolean bHideDebug = "".equals("shipping");

    public static void Debug(String s)
    {
        if(!bHideDebug)
            android.util.Log.d(TAGJAVA, TID() + s);
    }

    public static void Debugf(String f, Object... args)
    {
        if(!bHideDebug)
            android.util.Log.d(TAGJAVA, TID() + String.format(f, args));
    }

    public static void Error(String s)
    {
        android.util.Log.e(TAGJAVA, TID() + s);
    }

    public static void Error(String s, Throwable throwable)
    {
        android.util.Log.e(TAGJAVA, TID() + s, throwable);
    }

    public static void Errorf(String f, Object... args)
    {
        android.util.Log.e(TAGJAVA, TID() + String.format(f, args));
    }

    public static void Info(String s)
    {
        android.util.Log.i(TAGJAVA, TID() + s);
    }

    public static void Infof(String f, Object... args)
    {
        android.util.Log.i(TAGJAVA, TID() + String.format(f, args));
    }

    private static String TID()
    {
        return "[" + Thread.currentThread().getId() +  "] ";
    }
}
