/*
 * Robolectric tests of the play screen, run with native graphics so that drawing produces real
 * pixels. Each test starts the activity through startPlay. The tests check the first frame's
 * layout, that settings persist across a restart, and how surface callbacks and lifecycle steps
 * drive the drawing thread, the music state and the release of sounds.
 */
package com.lannorel.funface

import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.SurfaceHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlayActivityTest {

    /** Job 1, and the README's start command: it leaves the drawn screen in target/play-screen.png. */
    @Test
    fun startShowsBackgroundFaceAndButtons() {
        // setup runs the activity through onResume, and mMusic defaults to true, so the music is
        // expected to be STARTED.
        val view = startPlay().get().mGameView
        assertEquals(ShadowMediaPlayer.State.STARTED, view.mMusicSound.music.state())
        // The PNG is written before any pixel assertion, so the picture exists even when a check
        // fails.
        val screen = Screen(view).frame()
        File("target").mkdirs()
        screen.bitmap.compress(Bitmap.CompressFormat.PNG, 100, File("target/play-screen.png").outputStream())

        val face = view.mFace
        // Pixel (5,5) lies outside every layer, so it must be the opaque background colour.
        assertEquals(0xFFBFE3F5.toInt(), screen.pixel(5, 5))
        // centred: the face spans 58..262, hair 50..270, eyes 80..240, nose 140..180, mouth 100..220
        assertEquals(face.mFaceBitmaps[face.mFaceIndex].getPixel(102, 125), screen.pixel(160, 187))
        assertEquals(face.mHairBitmaps[face.mHairIndex].getPixel(110, 25), screen.pixel(160, 65))
        assertEquals(face.mEyesBitmaps[face.mEyesIndex].getPixel(45, 60), screen.pixel(125, 150))
        assertEquals(face.mNoseBitmaps[face.mNoseIndex].getPixel(20, 30), screen.pixel(160, 234))
        assertEquals(face.mMouthBitmaps[face.mMouthIndex].getPixel(60, 20), screen.pixel(160, 270))
        // The centres 40, 120, 200 and 280 are the odd eighths of 320. Sampling normal pixel
        // (3,30) at (x - 27, 360) implies each button's left is its centre minus 30 and its top is
        // 330.
        for ((part, x) in listOf(view.mHair to 40, view.mEyes to 120, view.mMouth to 200, view.mJoker to 280)) {
            assertEquals(part.normal.getPixel(3, 30), screen.pixel(x - 27, 360))
        }
    }

    /** Job 5: the settings are saved on pause and read back; with both off, nothing sounds. */
    @Test
    fun settingsSurviveARestartAndSilenceTheGame() {
        val first = startPlay()
        // The changed values reach storage only through onPause calling saveSettings during the
        // teardown below.
        first.get().mGameView.mMusic = false
        first.get().mGameView.mSound = false
        // A full teardown makes the second startPlay build a new activity that must read the saved
        // values back.
        first.pause().stop().destroy()

        val view = startPlay().get().mGameView
        assertFalse(view.mMusic)
        assertFalse(view.mSound)
        assertFalse(view.mMusicSound.music.isPlaying)
        // Two frames after a press on the hair button start a roll, so mChoosing is set, yet with
        // mSound false no face effect is played.
        val screen = Screen(view).touch(MotionEvent.ACTION_DOWN, 40, 360).frame().frame()
        assertTrue(view.mChoosing)
        assertFalse(view.effectPlayed())
        // Lifts the finger so the test ends with no press held.
        screen.touch(MotionEvent.ACTION_UP, 40, 360)
    }

    /** Job 6: the drawing thread follows the surface; pause, resume and destroy follow the activity. */
    @Test
    fun lifecycleDrivesThreadMusicAndSounds() {
        val controller = startPlay()
        val view = controller.get().mGameView
        val canvas = android.graphics.Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888))
        // The proxy returns the bitmap canvas from lockCanvas and null from every other method,
        // which lets the thread draw without a real surface.
        val holder = Proxy.newProxyInstance(SurfaceHolder::class.java.classLoader,
            arrayOf(SurfaceHolder::class.java)) { _, method, _ ->
            if (method.name == "lockCanvas") canvas else null
        } as SurfaceHolder

        // surfaceChanged starts a thread. surfaceDestroyed must stop it before returning, because
        // the thread is checked dead and cleared straight after, and the next surfaceChanged
        // creates a new thread.
        view.surfaceChanged(holder, 0, 320, 470)
        val first = view.mGameThread!!
        assertTrue(first.isAlive)
        view.surfaceDestroyed(holder)
        assertFalse(first.isAlive)
        assertNull(view.mGameThread)
        view.surfaceChanged(holder, 0, 320, 470)
        assertNotSame(first, view.mGameThread)
        assertTrue(view.mGameThread!!.isAlive)

        // Pausing sets the pause flag and pauses the music; resuming clears the flag and restarts
        // the music.
        controller.pause()
        assertTrue(view.mDoNothing)
        assertEquals(ShadowMediaPlayer.State.PAUSED, view.mMusicSound.music.state())
        controller.resume()
        assertFalse(view.mDoNothing)
        assertEquals(ShadowMediaPlayer.State.STARTED, view.mMusicSound.music.state())
        // The drawing thread is stopped before teardown, and destroy leaves the player in END.
        view.surfaceDestroyed(holder)
        controller.pause().stop().destroy()
        assertEquals(ShadowMediaPlayer.State.END, view.mMusicSound.music.state())
    }
}
