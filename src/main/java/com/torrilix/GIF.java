package com.torrilix;

import com.unity3d.player.UnityPlayer;

/**
 * Java side of the game's gift panel. The game makes one when the panel opens; the newest one is
 * the instance that hears the video notices.
 */
public class GIF {
    private static GIF ins = null;

    public GIF() {
        ins = this;
    }

    public static GIF get_ins() {
        return ins;
    }

    public void on_video_ok() {
        UnityPlayer.UnitySendMessage("GIF", "on_video_ok", "");
    }
}
