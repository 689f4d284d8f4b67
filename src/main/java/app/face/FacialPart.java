/*
 * Holds one button's two bitmaps, its top-left corner and its touch state. The constructor decodes
 * both images and fails with a named message if either decode returns null. layout places the
 * button from the screen width, draw picks the image from selected, and isInside hit-tests a
 * point. The static anyPressed and locked flags are shared by every button rather than kept per
 * instance.
 */
package app.face;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import common.Globals;
import util.Dimens;

/**
 * One button under the face: its normal and pressed images, and the finger's point while it is
 * touched.
 */
public final class FacialPart {
    /**
     * Static, so the value outlives one activity; the test harness sets locked to false before
     * each start.
     */
    public static boolean anyPressed;
    public static boolean locked;

    public Bitmap normal;
    public Bitmap pressedImage;
    public int left;
    public int top;

    public boolean selected;
    public boolean pressed;
    public int x;
    public int y;

    public FacialPart(Resources res, int normalId, int pressedId) {
        Bitmap bitmap = BitmapFactory.decodeResource(res, normalId);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, normalId)");
        normal = bitmap;
        bitmap = BitmapFactory.decodeResource(res, pressedId);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, pressedId)");
        pressedImage = bitmap;
    }

    /**
     * The four buttons share one row under the face, in the order of FaceFeature, each centred in
     * its quarter of the width.
     */
    public final void layout(int width, int height, FaceFeature feature) {
        // Multiplying before dividing keeps the eighth exact. For example, width 320 and a
        // 60-pixel-wide image give 40 - 30 = 10 for the first feature and 280 - 30 = 250 for the
        // fourth; height is not used.
        left = width * (2 * feature.ordinal() + 1) / 8 - normal.getWidth() / 2;
        // The float size is truncated toward zero.
        top = (int) Dimens.px330;
    }

    public final void draw(Canvas canvas) {
        canvas.drawBitmap(selected ? pressedImage : normal, left, top, null);
    }

    public final boolean isInside(int x, int y) {
        // Right and bottom edges are excluded, so left 10 and width 60 accept x from 10 to 69. The
        // normal image's size is used even while the pressed image is drawn.
        return x >= left && x < left + normal.getWidth() && y >= top && y < top + normal.getHeight();
    }
}
