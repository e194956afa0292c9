/*
 * Exposes one permission name as a compile-time constant, inlined wherever it is referenced.
 */
package com.bralezo.services_ids;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.googleplaygame.ztstarslotgame.slotmachine.permission.C2D_MESSAGE";
    }
}
