/*
 * Bound service that owns one MediaPlayer. onCreate builds the player and the binder, clients
 * reach the player through the binder that onBind returns, and onDestroy stops and releases the
 * player.
 */
package com.garrilix.mvvm.music

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.os.Binder
import android.os.IBinder

class MusicService : Service() {

    private var player: MediaPlayer? = null
    private var binder: MusicBinder? = null

    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        player = MediaPlayer()
        binder = MusicBinder()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared holder is cleared only inside this branch, so it keeps its value when the
        // player is already null.
        if (null != player) {
            player?.stop()
            player?.release()
            player = null
            MusicBinderHolder.binder = null
        }
    }

    inner class MusicBinder : Binder() {

        /**
         * Returns false instead of throwing once the player has been released.
         */
        fun isPlaying() = if (player == null) false else player!!.isPlaying

        fun pausePlayback() {
            player?.pause()
        }
    }
}
