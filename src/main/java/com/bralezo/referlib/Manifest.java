/*
 * Holds the custom C2D_MESSAGE permission name as a constant for code that refers to it.
 */
package com.bralezo.referlib;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.googleplaygame.ztstarslotgame.slotmachine.permission.C2D_MESSAGE";
    }
}
