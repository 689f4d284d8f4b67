package app.face;

/**
 * NOTHING has no case in FaceRenderer.rerollFeature, so passing it changes nothing.
 */
public enum FaceFeature {
    HAIR, // 머리카락
    EYES, // 눈
    MOUTH, // 입
    JOKER, // 조커
    NOTHING;
}
