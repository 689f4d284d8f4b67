/*
 * Stores screen-dependent pixel sizes as static floats. toPx scales a dp value by the display
 * density, so density 2 and 165 dp give 330 pixels.
 */
package util;

/**
 * Sizes in pixels for the current screen, converted once from their dp values by GameView.
 */
public final class Dimens {
    public static float px62;
    public static float px50;
    public static float px40;
    public static float px90;
    public static float px330;
    public static float px250;
    public static float px204;
    public static float px60;

    public static float toPx(float density, float dp) {
        return dp * density;
    }
}
