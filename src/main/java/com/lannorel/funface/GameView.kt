/*
 * Runs a face-building game on a SurfaceView. The constructor converts dp sizes, loads the star
 * animation, four selectable facial parts and the face renderer, and hands the parts to a touch
 * holder. The first surfaceChanged starts a GameThread that locks the canvas in a loop and draws a
 * paused or live frame while holding the holder's lock. Touches, settings saves and setSize take
 * the same lock, so none of them lands in the middle of a frame. Selecting a part rerolls that
 * feature, plays the stars and a sound effect, and then may lock the parts.
 */
package com.lannorel.funface

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import app.face.BackgroundHolder
import app.face.FaceFeature
import app.face.FaceRenderer
import app.face.FacialPart
import app.face.FrameAnimation
import app.face.SoundManager
import app.face.TouchAreaHolder
import common.Globals
import util.Dimens

/**
 * The view registers itself as its own surface callback in init, so surface lifecycle events come
 * back to the methods below.
 */
class GameView(
    context: Context,
    attrs: AttributeSet
): SurfaceView(context, attrs), SurfaceHolder.Callback {

    lateinit var mPlayActivity: Activity

    var mBackground: BackgroundHolder
    var mHair: FacialPart
    var mEyes: FacialPart
    var mMouth: FacialPart
    var mJoker: FacialPart
    var mFXStars: FrameAnimation
    var mFace: FaceRenderer
    var mGesture: TouchAreaHolder

    //region=====BEGIN state variables
    var mSurfaceHolder: SurfaceHolder
    /**
     * Null until the first surfaceChanged and again after surfaceDestroyed; surfaceChanged tests
     * for null to decide whether to start a new thread.
     */
    var mGameThread: GameThread? = null

    /**
     * drawFrame subtracts this from the current time to get elapsed milliseconds. drawPaused and
     * setSize refresh it so a pause or resize does not show up later as one large jump.
     */
    var mLastTime: Long = 0
    /**
     * When true, the loop draws the static paused frame and skips animation, selection and sound.
     */
    var mDoNothing = false
    /**
     * Once setSize sets this, later size changes skip scaling and layout and only refresh
     * mLastTime.
     */
    var mIsInit = false
    var mIsSavedInstanceState = false
    /**
     * True while the star animation for a reroll runs; no new reroll can start until it clears.
     */
    var mChoosing = false
    var mMusic = true
    var mSound = true

    var mFacialArea = FaceFeature.HAIR
    var mMusicSound: SoundManager

    //endregion=====END state variables

    init {
        mSurfaceHolder = holder
        // Without this registration, surfaceChanged never runs and the game thread never starts.
        mSurfaceHolder.addCallback(this)

        val res = context.resources
        mMusicSound = SoundManager(context)

        mBackground = BackgroundHolder(res)

        // convert dp sizes to pixels
        val density = res.displayMetrics.density
        Dimens.px62 = Dimens.toPx(density, 62f)
        Dimens.px50 = Dimens.toPx(density, 50f)
        Dimens.px40 = Dimens.toPx(density, 40f)
        Dimens.px90 = Dimens.toPx(density, 90f)
        Dimens.px330 = Dimens.toPx(density, 330f)
        Dimens.px250 = Dimens.toPx(density, 250f)
        Dimens.px204 = Dimens.toPx(density, 204f)
        Dimens.px60 = Dimens.toPx(density, 60f)
        Globals.hairY = Dimens.px40.toInt()
        Globals.faceY = Dimens.px62.toInt()
        Globals.eyesY = Dimens.px90.toInt()
        Globals.noseY = Dimens.px204.toInt()
        Globals.mouthY = Dimens.px250.toInt()

        mFXStars = FrameAnimation(res,
            R.drawable.stars_1,
            R.drawable.stars_2,
            R.drawable.stars_3,
            R.drawable.stars_4
        )

        mHair = FacialPart(
            res,
            R.drawable.b_hair_d,
            R.drawable.b_hair_p
        )

        mEyes = FacialPart(res,
            R.drawable.b_eyes_d,
            R.drawable.b_eyes_p
        )

        mMouth = FacialPart(
            res,
            R.drawable.b_mouth_d,
            R.drawable.b_mouth_p
        )

        mJoker = FacialPart(res,
            R.drawable.b_joker_d,
            R.drawable.b_joker_p
        )

        mFace = FaceRenderer(res)

        // This order becomes the order of the gesture holder's touch areas, and areaCount follows
        // the array length.
        val parts = arrayOf(mHair, mEyes, mMouth, mJoker)

        mGesture = TouchAreaHolder()
        mGesture.areaCount = parts.size
        mGesture.touchAreas = parts

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // onTouchEvent runs on the UI thread, so the lock keeps gesture state from changing while
        // a frame is being drawn.
        synchronized(mSurfaceHolder) {
            return mGesture.onTouchEvent(event)
        }
    }

    fun releaseSounds() {
        mMusicSound.music.release()
        mMusicSound.soundPool.release()
    }

    fun saveSettings(editor: SharedPreferences.Editor) {
        synchronized(mSurfaceHolder) {
            editor.putBoolean("mMusic", mMusic)
            editor.putBoolean("mSound", mSound)

            // apply queues the write and returns without waiting for it to reach disk.
            editor.apply()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // On the first call, setSize runs before start, so scaling and layout finish before the
        // first frame is drawn. Later calls only swap the holder and pass on the new size.
        if (mGameThread == null) {
            mGameThread = GameThread()
            mSurfaceHolder = holder
            mGameThread!!.setSize(width, height)
            mGameThread!!.running = true
            mGameThread!!.start()
        } else {
            mSurfaceHolder = holder
            mGameThread!!.setSize(width, height)
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
    }

    /**
     * Stops the loop and joins the thread before the surface is torn down, so no frame locks a
     * destroyed surface. The finally block nulls mGameThread even when join is interrupted, and
     * the next pass then joins null and exits.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        mGameThread?.running = false
        var retry = true
        while (retry) {
            try {
                mGameThread?.join()
                retry = false
            } catch (e: InterruptedException) {
            } finally {
                mGameThread = null
            }
        }
    }

    inner class GameThread : Thread() {

        /**
         * Volatile so the loop sees the false written on the UI thread.
         */
        @Volatile
        var running: Boolean = false

        // thread's main loop
        override fun run() {
            while (running) {
                var canvas: Canvas? = null
                try {
                    // lockCanvas may return null; canvas!! then throws, the catch drops that
                    // frame, and unlock runs only for a real canvas.
                    canvas = mSurfaceHolder.lockCanvas(null)
                    synchronized(mSurfaceHolder) {
                        if (mDoNothing) {
                            drawPaused(canvas!!)
                        } else {
                            drawFrame(canvas!!)
                        }
                    }
                } catch (e: NullPointerException) {
                } finally {
                    if (canvas != null) {
                        // in case of an exception the surface is not left in an inconsistent state
                        mSurfaceHolder.unlockCanvasAndPost(canvas)
                    }
                }
            }
        }

        fun drawPaused(canvas: Canvas) {
            mLastTime = System.currentTimeMillis()
            canvas.drawBitmap(mBackground.background, 0f, 0f, null)
            mHair.draw(canvas)
            mEyes.draw(canvas)
            mMouth.draw(canvas)
            mJoker.draw(canvas)
            mFace.draw(canvas)
        }

        /**
         * Draws in layers: background, then stars or face, then the part buttons. It then handles
         * selection, the pending drag step and the queued sound.
         */
        fun drawFrame(canvas: Canvas) {
            val now = System.currentTimeMillis()
            val elapsedTime: Float = (now - mLastTime).toFloat()
            mLastTime = now

            canvas.drawBitmap(mBackground.background, 0f, 0f, null)

            // draw stars; when they finish, the choice ends
            if (mFXStars.visible) {
                if (mChoosing) {
                    // frameTime collects elapsed milliseconds; each 50 ms advances one star frame
                    // and keeps the remainder, e.g. 70 gives the next frame and leaves 20.
                    mFXStars.frameTime += elapsedTime

                    // left and top are set in setSize.
                    canvas.drawBitmap(
                        mFXStars.frames[mFXStars.frameIndex],
                        mFXStars.left.toFloat(),
                        mFXStars.top,
                        null
                    )

                    // Advances one frame per 50 ms of accumulated time. With four frames the burst
                    // lasts about 200 ms.
                    if (mFXStars.frameTime > 50) {
                        // After the last frame the animation hides and resets to frame 0, ready
                        // for the next reroll.
                        if (++mFXStars.frameIndex >= mFXStars.frameCount) {
                            mFXStars.visible = false
                            mFXStars.frameTime = 0f
                            mFXStars.frameIndex = 0
                        } else {
                            mFXStars.frameTime -= 50f
                        }
                    }

                    // The choice ends with the animation. The parts lock unless the touch state
                    // still holds that particular id.
                    if (!mFXStars.visible) {
                        mChoosing = false
                        if (mGesture.state.touchId != 444444) {
                            FacialPart.locked = true
                        }
                    }
                }
            } else {
                // The face is drawn only while the stars are hidden, so the burst covers the
                // feature swap.
                mChoosing = false
                mFace.draw(canvas)
            }

            // draw pieces
            mHair.draw(canvas)
            mEyes.draw(canvas)
            mMouth.draw(canvas)
            mJoker.draw(canvas)

            // a selected piece starts a new roll of its facial area
            if (!mChoosing) {
                // The first selected part wins, checked in the order hair, eyes, mouth, joker. It
                // starts the stars, a sound and a reroll of that feature.
                if (!FacialPart.locked) {
                    when {
                        mHair.selected -> FaceFeature.HAIR
                        mEyes.selected -> FaceFeature.EYES
                        mMouth.selected -> FaceFeature.MOUTH
                        mJoker.selected -> FaceFeature.JOKER
                        else -> null
                    }?.let {
                        mFacialArea = it
                        mFace.rerollFeature(it)
                        mChoosing = true
                        mFXStars.visible = true
                        mMusicSound.playEffect = true
                    }
                }
            }

            val state = mGesture.state

            // Each touch step counted beyond limit is handled once, because limit then grows by
            // one. A first step on an unselected part that has not moved selects it. Otherwise the
            // part shifts by the offset and is deselected, with its touch cleared, if its new
            // position falls outside it.
            if (state.count > state.limit) {
                val selectedArea = state.current

                if (!selectedArea!!.selected && !state.moved) {
                    selectedArea.selected = true
                } else {
                    state.moved = false
                    selectedArea.x += state.offsetX
                    selectedArea.y += state.offsetY
                    if (!selectedArea.isInside(selectedArea.x, selectedArea.y)) {
                        selectedArea.selected = false
                        state.clearTouch()
                    }
                }
                state.limit++
            }

            // Plays one effect per reroll, using a sound id picked by soundPicker. Clearing the
            // flag stops it from repeating every frame.
            if (mSound && mMusicSound.playEffect) {
                mMusicSound.soundPool.play(
                    mMusicSound.soundIds[mMusicSound.soundPicker.next()],
                    1f,
                    1f,
                    1,
                    0,
                    1f
                )
                mMusicSound.playEffect = false
            }

        }

        fun setSize(width: Int, height: Int) {
            // synchronized to make sure these all change atomically
            synchronized(mSurfaceHolder) {
                if (!mIsInit) {
                    mBackground.background =
                        Bitmap.createScaledBitmap(mBackground.background, width, height, true)

                    mFXStars.apply {
                        visible = false
                        frameTime = 0f
                        frameIndex = 0
                        // Centres the stars horizontally. For example, width 1080 and a 300 px
                        // frame give left (1080 − 300) / 2 = 390.
                        left = (width - frames[0].width) / 2
                        top = Dimens.px62
                    }

                    with(mHair) { layout(width, height, FaceFeature.HAIR) }
                    with(mEyes) { layout(width, height, FaceFeature.EYES) }
                    with(mMouth) { layout(width, height, FaceFeature.MOUTH) }
                    with(mJoker) { layout(width, height, FaceFeature.JOKER) }
                    mFace.centerFeatures(width)

                    if (mIsSavedInstanceState) {
                        mIsSavedInstanceState = false
                    }
                    mIsInit = true
                }
                // Resets the timer so the first frame after a resize does not count the time spent
                // waiting for the surface.
                mLastTime = System.currentTimeMillis()
            }
        }
    }

}
