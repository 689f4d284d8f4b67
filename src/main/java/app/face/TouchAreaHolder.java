package app.face;

import common.Globals;

public final class TouchAreaHolder {
    public FacialPart[] touchAreas;
    public int areaCount;
    public GameState state = new GameState();

    /**
     * Never returns null.
     */
    public final FacialPart[] getTouchAreas() {
        FacialPart[] parts = this.touchAreas;
        if (parts != null) {
            return parts;
        }
        Globals.throwUninitialized("mTouchAreas");
        // Throwing null raises a NullPointerException here, so the method cannot fall through
        // without a value.
        throw null;
    }
}
