/*
 * Holds four animation frames decoded from the resource ids given to the constructor. frameTime,
 * frameIndex, visible, left and top are public state that this class never reads or changes.
 */
package app.face;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lannorel.funface.R;

import common.Globals;

public final class FrameAnimation {
    public float frameTime;
    public int[] frameIds;
    public Bitmap[] frames;
    public int frameIndex;

    public boolean visible;
    public int left;
    public final int frameCount = 4;
    public float top;

    public FrameAnimation(Resources res, int id1, int id2, int id3, int id4) {

        // placeholder bitmaps until the real frames are decoded below
        this.frames = new Bitmap[frameCount];
        for (int i = 0; i < frameCount; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.init);
            Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.init)");
            this.frames[i] = bitmap;
        }

        // frameIds keeps the resource ids alongside the decoded frames.
        this.frameIds = new int[frameCount];

        this.frameIds[0] = id1;
        this.frameIds[1] = id2;
        this.frameIds[2] = id3;
        this.frameIds[3] = id4;

        // Decoding in argument order makes id1 become frames[0], through id4 becoming frames[3].
        for (int i = 0; i < frameCount; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(res, this.frameIds[i]);
            Globals.checkNotNullValue(bitmap, "decodeResource(res, frameIds[i])");
            this.frames[i] = bitmap;
        }
    }
}
