/*
 * Decodes the bg_play_v drawable once, when constructed, and exposes it through the public
 * background field after passing it to Globals.checkNotNullValue.
 */
package app.face;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lannorel.funface.R;

import common.Globals;

public final class BackgroundHolder {
    public Bitmap background;

    public BackgroundHolder(Resources res) {
        Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.bg_play_v);
        Globals.checkNotNullValue(bitmap, "decodeResource(res, R.drawable.bg_play_v)");
        background = bitmap;
    }
}
