/*
 * Keeps shared static state and two failure helpers: the top edges of the face layers, a null
 * check whose message names the failing expression, and a thrower for a property read before it
 * was assigned.
 */
package common;

import kotlin.UninitializedPropertyAccessException;

public final class Globals {
    // Top edges in pixels of the face layers, read by FaceRenderer.centerFeatures.
    public static int faceY;
    public static int mouthY;
    public static int noseY;
    public static int eyesY;
    public static int hairY;

    public static void checkNotNullValue(Object value, String expression) {
        // For example, a null first decode in FacialPart gives the message "decodeResource(res,
        // normalId) must not be null".
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void throwUninitialized(String name) {
        throw new UninitializedPropertyAccessException("property " + name + " has not been initialized");
    }
}
