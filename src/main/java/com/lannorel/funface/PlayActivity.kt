/*
 * Hosts the GameView and ties it to the activity lifecycle. onCreate links the view back to this
 * activity and reads the music and sound switches, both defaulting to on. onResume clears the
 * view's pause flag and starts the music when enabled. onPause sets the flag, pauses any playing
 * music and saves the settings. onDestroy releases the sounds.
 */
package com.lannorel.funface

import android.app.Activity
import android.content.Context
import android.os.Bundle

class PlayActivity : Activity() {

    lateinit var mGameView: GameView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play)
        mGameView = requireViewById(R.id.game_view)
        mGameView.mPlayActivity = this
        // getPreferences is private to this activity, so the same call in onPause is where
        // saveSettings must write for these reads to see the values.
        val prefs = getPreferences(Context.MODE_PRIVATE)
        mGameView.mMusic = prefs.getBoolean("mMusic", true)
        mGameView.mSound = prefs.getBoolean("mSound", true)
    }

    override fun onResume() {
        super.onResume()
        mGameView.mDoNothing = false
        if (mGameView.mMusic) {
            mGameView.mMusicSound.music.start()
        }
    }

    override fun onPause() {
        super.onPause()
        mGameView.mDoNothing = true
        if (mGameView.mMusicSound.music.isPlaying) {
            mGameView.mMusicSound.music.pause()
        }
        mGameView.saveSettings(getPreferences(Context.MODE_PRIVATE).edit())
    }

    override fun onDestroy() {
        mGameView.releaseSounds()
        super.onDestroy()
    }
}
