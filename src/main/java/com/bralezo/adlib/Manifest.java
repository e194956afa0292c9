/*
 * Holds one permission name string as a constant for code that refers to it.
 */
package com.bralezo.adlib;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.googleplaygame.ztstarslotgame.slotmachine.permission.C2D_MESSAGE";
    }
}
