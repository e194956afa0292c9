package com.torrilix;

import com.unity3d.player.UnityPlayer;

/**
 * Hands the rewarded video's gift to the game's slot.
 */
public class slot {
    public static void gift() {
        UnityPlayer.UnitySendMessage("slot", "gift", "");
    }
}
