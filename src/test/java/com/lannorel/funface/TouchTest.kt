/*
 * Tests how the four buttons react to touch. Each test starts a fresh activity and drives it with
 * Screen's synthetic touches and frames. indexes lists the five layer indexes in the order face,
 * mouth, nose, eyes, hair, so a test can see which layer a press changed. The tests cover a hair
 * tap, the joker's alternation, a press dragged off its button and touches that must change
 * nothing.
 */
package com.lannorel.funface

import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import app.face.FacialPart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TouchTest {

    lateinit var view: GameView
    lateinit var screen: Screen

    @Before
    fun start() {
        view = startPlay().get().mGameView
        screen = Screen(view)
    }

    /**
     * In this order, index 0 is the face shape, 2 the nose and 4 the hair.
     */
    fun indexes() = view.mFace.run { listOf(mFaceIndex, mMouthIndex, mNoseIndex, mEyesIndex, mHairIndex) }

    /** Job 2: pressed image, four star frames over the face, only the hair rolls, one effect; lock while held. */
    @Test
    fun tapOnHairRollsTheHairWithStarsAndASound() {
        val before = indexes()
        // (40,360) falls inside the hair button, which spans x 10 to 69 from top 330; two frames
        // are enough for the press to change the hair.
        screen.touch(ACTION_DOWN, 40, 360).frame().frame()
        // Screen x 13 is left 10 plus 3, so the pressed image is drawn while the finger is held.
        assertEquals(view.mHair.pressedImage.getPixel(3, 30), screen.pixel(13, 360))
        val after = indexes()
        assertNotEquals(before[4], after[4])
        assertEquals(before.subList(0, 4), after.subList(0, 4))
        assertTrue(view.effectPlayed())

        // Each star frame is checked at the same face pixel used for the start screen; after the
        // last frame the stars are hidden.
        for (frame in view.mFXStars.frames) {
            screen.frame()
            assertEquals(frame.getPixel(102, 125), screen.pixel(160, 187))
        }
        assertFalse(view.mFXStars.visible)
        // While the finger stays down the lock holds, and two more frames leave every index
        // unchanged.
        assertTrue(FacialPart.locked)
        screen.frame().frame()
        assertEquals(after, indexes())

        screen.touch(ACTION_UP, 40, 360).frame()
        assertFalse(FacialPart.locked)
        assertFalse(view.mHair.selected)
        // A new press after the release rolls the hair again, and it must differ from the previous
        // value.
        screen.touch(ACTION_DOWN, 40, 360).frame().frame()
        assertNotEquals(after[4], indexes()[4])
    }

    /** Job 3: the joker rolls the face shape, then the nose. */
    @Test
    fun jokerAlternatesFaceShapeAndNose() {
        val before = indexes()
        screen.touch(ACTION_DOWN, 280, 360)
        // Seven frames cover the two frames that start the roll, the four star frames and one
        // more.
        repeat(7) { screen.frame() }
        val first = indexes()
        assertNotEquals(before[0], first[0])
        assertEquals(before.subList(1, 5), first.subList(1, 5))
        // The finger lifts and presses again with no frame in between.
        screen.touch(ACTION_UP, 280, 360).touch(ACTION_DOWN, 280, 360)
        repeat(7) { screen.frame() }
        val second = indexes()
        // The second joker press changes the nose at index 2 and leaves the face shape alone.
        assertNotEquals(first[2], second[2])
        assertEquals(first[0], second[0])
    }

    /** Job 4: a press slid off its button is dropped before it rolls anything. */
    @Test
    fun slidingOffTheButtonDropsThePress() {
        val before = indexes()
        // The press starts on the eyes button, centred at 120, then moves to y 200, above the
        // row's top of 330.
        screen.touch(ACTION_DOWN, 120, 360).touch(ACTION_MOVE, 120, 200)
        repeat(3) { screen.frame() }
        assertFalse(view.mEyes.selected)
        assertEquals(444444, view.mGesture.state.touchId)
        assertNull(view.mGesture.state.current)
        assertEquals(before, indexes())
        assertFalse(view.mChoosing)
    }

    /** A drag inside the button keeps it; a touch outside every button, or one lifted before a frame, takes nothing. */
    @Test
    fun dragsInsideKeepThePressAndStrayTouchesTakeNothing() {
        // (15,335) is inside the hair button, and (69,389) is its last column, so the press is
        // kept and the part's x follows the finger.
        screen.touch(ACTION_DOWN, 15, 335).frame().touch(ACTION_MOVE, 69, 389).frame()
        assertTrue(view.mHair.selected)
        assertEquals(69, view.mHair.x)
        // x 70 is the first column to the right of the button, so the press is dropped.
        screen.touch(ACTION_MOVE, 70, 389).frame()
        assertFalse(view.mHair.selected)
        screen.touch(ACTION_UP, 70, 389)

        val before = indexes()
        // (160,187) is on the face, outside every button, so no part becomes current.
        screen.touch(ACTION_DOWN, 160, 187).frame()
        assertNull(view.mGesture.state.current)
        // The mouth press at centre 200 is lifted before any frame is drawn, so it selects and
        // rolls nothing.
        screen.touch(ACTION_UP, 160, 187).touch(ACTION_DOWN, 200, 360).touch(ACTION_UP, 200, 360)
        repeat(7) { screen.frame() }
        assertEquals(view.mGesture.state.limit, view.mGesture.state.count)
        assertFalse(view.mMouth.selected)
        assertEquals(before, indexes())
    }
}
