/*
 * Builds a face from five stacked layers (face shape, mouth, eyes, nose and hair), each chosen
 * from a fixed set of decoded bitmaps. The constructor decodes every variant and takes a starting
 * index for each layer from that layer's own RandomPicker. centerFeatures must run before draw,
 * because the x and y fields stay 0 until it sets them. draw paints the five chosen bitmaps in a
 * fixed order. rerollFeature replaces one layer's index with the next value from that layer's
 * picker, and JOKER alternates between the nose and the face shape.
 */
package app.face;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.lannorel.funface.R;

import common.Globals;

/**
 * All state is in public fields, so other code can read or overwrite the indexes and positions
 * directly. Each index must stay below the length of its bitmap array, or draw fails with an
 * ArrayIndexOutOfBoundsException.
 */
public final class FaceRenderer {
    /**
     * Index of the chosen face-shape bitmap in mFaceBitmaps. Like the other four indexes, this
     * class assigns it only from the matching picker, so it stays in 0..7.
     */
    public int mFaceIndex;
    public int mMouthIndex;
    public int mNoseIndex;
    public int mEyesIndex;
    public int mHairIndex;
    /**
     * Top-left drawing positions in pixels for each layer, filled by centerFeatures and read by
     * draw.
     */
    public int mFaceX;

    public int mFaceY;
    public int mMouthX;
    public int mMouthY;
    public int mNoseX;

    public int mNoseY;
    public int mEyesX;
    public int mEyesY;
    public int mHairX;
    public int mHairY;
    /**
     * Variant bitmaps per layer. Each array's length must equal the size given to the matching
     * RandomPicker (8, 10, 4, 12, 10), since picker values index these arrays directly.
     */
    public Bitmap[] mFaceBitmaps;
    public Bitmap[] mMouthBitmaps;
    public Bitmap[] mNoseBitmaps;
    public Bitmap[] mEyesBitmaps;
    public Bitmap[] mHairBitmaps;

    /**
     * One picker per layer, each returning indexes from 0 to its size minus 1.
     */
    public RandomPicker mFaceRandom;
    public RandomPicker mMouthRandom;
    public RandomPicker mNoseRandom;
    public RandomPicker mEyesRandom;
    public RandomPicker mHairRandom;

    /**
     * JOKER state: false means the next JOKER reroll changes the face shape, and true means it
     * changes the nose. It starts false.
     */
    public boolean toggled;

    /**
     * All decoding happens on the calling thread: 44 placeholder decodes plus 44 variant decodes.
     * Each variant added costs two more decodes here.
     */
    public FaceRenderer(Resources res) {
        // These sizes must match the array lengths below. A picker larger than its array would,
        // within one round, return an index past the end.
        mFaceRandom = new RandomPicker(8);
        mMouthRandom = new RandomPicker(10);
        mNoseRandom = new RandomPicker(4);
        mEyesRandom = new RandomPicker(12);
        mHairRandom = new RandomPicker(10);

        // 8개, 10개, 4개 등등는 이미지 파일의 개수임
        mFaceBitmaps = new Bitmap[8];

        // Every slot first holds an R.drawable.init bitmap, so each array is fully populated
        // before the real variants are assigned one index at a time below.
        for (int i = 0; i < 8; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.init);
            Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.init)");
            mFaceBitmaps[i] = bitmap;
        }
        mMouthBitmaps = new Bitmap[10];
        for (int i = 0; i < 10; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.init);
            Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.init)");
            mMouthBitmaps[i] = bitmap;
        }
        mNoseBitmaps = new Bitmap[4];
        for (int i = 0; i < 4; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.init);
            Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.init)");
            mNoseBitmaps[i] = bitmap;
        }
        mEyesBitmaps = new Bitmap[12];
        for (int i = 0; i < 12; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.init);
            Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.init)");
            mEyesBitmaps[i] = bitmap;
        }
        mHairBitmaps = new Bitmap[10];
        for (int i = 0; i < 10; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.init);
            Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.init)");
            mHairBitmaps[i] = bitmap;
        }

        // Variant k in the resource names maps to array index k - 1. For example, face_1 goes to
        // mFaceBitmaps[0] and face_8 goes to mFaceBitmaps[7].
        Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.face_1);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.face_1)");
        mFaceBitmaps[0] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.face_2);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.face_2)");
        mFaceBitmaps[1] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.face_3);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.face_3)");
        mFaceBitmaps[2] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.face_4);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.face_4)");
        mFaceBitmaps[3] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.face_5);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.face_5)");
        mFaceBitmaps[4] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.face_6);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.face_6)");
        mFaceBitmaps[5] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.face_7);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.face_7)");
        mFaceBitmaps[6] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.face_8);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.face_8)");
        mFaceBitmaps[7] = bitmap;
        // Mouth variants mouth_1 to mouth_10 fill indexes 0 to 9.
        bitmap = BitmapFactory.decodeResource(res, R.drawable.mouth_1);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.mouth_1)");
        mMouthBitmaps[0] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.mouth_2);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.mouth_2)");
        mMouthBitmaps[1] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.mouth_3);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.mouth_3)");
        mMouthBitmaps[2] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.mouth_4);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.mouth_4)");
        mMouthBitmaps[3] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.mouth_5);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.mouth_5)");
        mMouthBitmaps[4] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.mouth_6);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.mouth_6)");
        mMouthBitmaps[5] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.mouth_7);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.mouth_7)");
        mMouthBitmaps[6] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.mouth_8);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.mouth_8)");
        mMouthBitmaps[7] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.mouth_9);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.mouth_9)");
        mMouthBitmaps[8] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.mouth_10);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.mouth_10)");
        mMouthBitmaps[9] = bitmap;
        // Only four nose variants exist, matching mNoseRandom's size of 4.
        bitmap = BitmapFactory.decodeResource(res, R.drawable.nose_1);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.nose_1)");
        mNoseBitmaps[0] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.nose_2);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.nose_2)");
        mNoseBitmaps[1] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.nose_3);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.nose_3)");
        mNoseBitmaps[2] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.nose_4);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.nose_4)");
        mNoseBitmaps[3] = bitmap;
        // Twelve eye variants, the largest set, fill indexes 0 to 11.
        bitmap = BitmapFactory.decodeResource(res, R.drawable.eyes_1);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.eyes_1)");
        mEyesBitmaps[0] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.eyes_2);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.eyes_2)");
        mEyesBitmaps[1] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.eyes_3);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.eyes_3)");
        mEyesBitmaps[2] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.eyes_4);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.eyes_4)");
        mEyesBitmaps[3] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.eyes_5);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.eyes_5)");
        mEyesBitmaps[4] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.eyes_6);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.eyes_6)");
        mEyesBitmaps[5] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.eyes_7);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.eyes_7)");
        mEyesBitmaps[6] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.eyes_8);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.eyes_8)");
        mEyesBitmaps[7] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.eyes_9);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.eyes_9)");
        mEyesBitmaps[8] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.eyes_10);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.eyes_10)");
        mEyesBitmaps[9] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.eyes_11);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.eyes_11)");
        mEyesBitmaps[10] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.eyes_12);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.eyes_12)");
        mEyesBitmaps[11] = bitmap;
        // Hair variants hair_1 to hair_10 fill indexes 0 to 9. After this, every slot of all five
        // arrays holds its own variant instead of the init bitmap.
        bitmap = BitmapFactory.decodeResource(res, R.drawable.hair_1);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.hair_1)");
        mHairBitmaps[0] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.hair_2);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.hair_2)");
        mHairBitmaps[1] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.hair_3);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.hair_3)");
        mHairBitmaps[2] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.hair_4);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.hair_4)");
        mHairBitmaps[3] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.hair_5);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.hair_5)");
        mHairBitmaps[4] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.hair_6);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.hair_6)");
        mHairBitmaps[5] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.hair_7);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.hair_7)");
        mHairBitmaps[6] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.hair_8);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.hair_8)");
        mHairBitmaps[7] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.hair_9);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.hair_9)");
        mHairBitmaps[8] = bitmap;
        bitmap = BitmapFactory.decodeResource(res, R.drawable.hair_10);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.hair_10)");
        mHairBitmaps[9] = bitmap;

        // Each starting index is the picker's first draw, a uniform pick from the full set, so
        // every new FaceRenderer shows a random face. Each call also removes that index from its
        // picker's current round, so later rerolls of that layer do not return it again until the
        // round ends.
        this.mHairIndex = this.mHairRandom.next();
        this.mEyesIndex = this.mEyesRandom.next();
        this.mMouthIndex = this.mMouthRandom.next();
        this.mNoseIndex = this.mNoseRandom.next();
        this.mFaceIndex = this.mFaceRandom.next();
    }

    /**
     * Centers each layer horizontally using the width of variant 0 only. Every variant in a set is
     * assumed to share that width; a wider variant would sit off center. Example: width 720 and a
     * variant width of 400 give x = 160. Integer division rounds an odd difference down. The y
     * values come from Globals.
     */
    public final void centerFeatures(int width) {
        mFaceX = (width - mFaceBitmaps[0].getWidth()) / 2;
        // The y positions are copied when this runs. A later change to the Globals values takes
        // effect only after another centerFeatures call.
        mFaceY = Globals.faceY;
        mMouthX = (width - mMouthBitmaps[0].getWidth()) / 2;
        mMouthY = Globals.mouthY;
        mNoseX = (width - mNoseBitmaps[0].getWidth()) / 2;
        mNoseY = Globals.noseY;
        mEyesX = (width - mEyesBitmaps[0].getWidth()) / 2;
        mEyesY = Globals.eyesY;
        mHairX = (width - mHairBitmaps[0].getWidth()) / 2;
        mHairY = Globals.hairY;
    }

    /**
     * Paints in the fixed order face, mouth, eyes, nose, hair, so each later layer covers the
     * overlapping pixels of earlier ones: hair sits on top and the face shape underneath. The null
     * Paint draws each bitmap with default settings. Nothing here clears the canvas, so whatever
     * it already holds stays under the face shape.
     */
    public final void draw(Canvas canvas) {
        canvas.drawBitmap(mFaceBitmaps[mFaceIndex], mFaceX, mFaceY, null);
        canvas.drawBitmap(mMouthBitmaps[mMouthIndex], mMouthX, mMouthY, null);
        // Eyes are drawn before the nose, so the nose covers the eyes where they overlap.
        canvas.drawBitmap(mEyesBitmaps[mEyesIndex], mEyesX, mEyesY, null);
        canvas.drawBitmap(mNoseBitmaps[mNoseIndex], mNoseX, mNoseY, null);
        // Hair is drawn last and covers every other layer.
        canvas.drawBitmap(mHairBitmaps[mHairIndex], mHairX, mHairY, null);
    }

    /**
     * Changes only one layer's index; positions stay as centerFeatures last set them. The new
     * index comes from that picker's next call. NOTHING matches no case, so it changes nothing.
     */
    public final void rerollFeature(FaceFeature feature) {
        // A null feature makes this switch throw a NullPointerException, as any switch on a null
        // enum does.
        switch (feature) {
            case HAIR:
                // For sizes of 2 or more, consecutive picker values always differ, so each HAIR
                // reroll shows a different hair bitmap. The same holds for the other layers.
                this.mHairIndex = this.mHairRandom.next();
                break;
            case EYES:
                this.mEyesIndex = this.mEyesRandom.next();
                break;
            case MOUTH:
                this.mMouthIndex = this.mMouthRandom.next();
                break;
            case JOKER:
                // alternates between rerolling the nose and the face shape
                if (this.toggled) {
                    // The toggle flips before the draw, so the next JOKER goes to the face shape.
                    this.toggled = false;
                    this.mNoseIndex = this.mNoseRandom.next();
                    break;
                } else {
                    this.toggled = true;
                    // For example, three JOKER calls from the start change the face shape, then
                    // the nose, then the face shape again.
                    this.mFaceIndex = this.mFaceRandom.next();
                    break;
                }
        }
    }
}
