/*
 * Shared test helpers. startPlay registers the music resource with Robolectric's media shadow and
 * builds the activity through its whole start-up. Screen draws frames onto a 320x470 bitmap from a
 * GameThread that is never started, and it feeds touches through the view. The two extensions
 * report the shadow player's state and whether any face sound was played.
 */
package com.lannorel.funface

import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaPlayer
import android.view.MotionEvent
import app.face.FacialPart
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** The host's part: Robolectric plays the music resource, and each frame draws on a bitmap. */
fun startPlay(): ActivityController<PlayActivity> {
    // The sandbox keeps static fields from test to test: no finger is down at the start.
    FacialPart.locked = false
    // Gives the raw music URI a 1000 ms duration and no preparation delay, so the shadow player
    // can prepare and play it.
    ShadowMediaPlayer.addMediaInfo(
        DataSource.toDataSource("android.resource://com.lannorel.funface/" + R.raw.music),
        ShadowMediaPlayer.MediaInfo(1000, 0)
    )
    // setup drives create, start, resume and visible in order.
    return Robolectric.buildActivity(PlayActivity::class.java).setup()
}

class Screen(val view: GameView) {
    val bitmap: Bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)
    /**
     * The thread only supplies drawFrame for direct calls, and it is sized to match the bitmap.
     */
    val thread = view.GameThread().apply { setSize(320, 470) }

    /** Draws one frame 60 ms after the last, so the stars advance one frame each time. */
    fun frame(): Screen {
        view.mLastTime = System.currentTimeMillis() - 60
        thread.drawFrame(Canvas(bitmap))
        return this
    }

    fun touch(action: Int, x: Int, y: Int): Screen {
        // Down time, event time and meta state are all zero, and the event goes through the view's
        // normal dispatch. Returning this lets calls chain, as in touch(...).frame().frame().
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x.toFloat(), y.toFloat(), 0))
        return this
    }

    fun pixel(x: Int, y: Int) = bitmap.getPixel(x, y)
}

fun MediaPlayer.state() = org.robolectric.Shadows.shadowOf(this).state

/**
 * Checks each of the eight face effect resources against the SoundPool shadow and is true if any
 * of them was played.
 */
fun GameView.effectPlayed() = listOf(R.raw.face_1, R.raw.face_2, R.raw.face_3, R.raw.face_4,
    R.raw.face_5, R.raw.face_6, R.raw.face_7, R.raw.face_8)
    .any { org.robolectric.Shadows.shadowOf(mMusicSound.soundPool).wasResourcePlayed(it) }
