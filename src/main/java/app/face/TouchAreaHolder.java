package app.face;

import android.view.MotionEvent;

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

    /**
     * Turns the finger's events into steps for GameView's drawFrame: at most one step waits at a
     * time, and lifting the finger drops any step still waiting, so drawFrame never handles a step
     * without a current part.
     */
    public final boolean onTouchEvent(MotionEvent event) {
        FacialPart part = state.current;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                int y = (int) event.getY();
                FacialPart[] parts = getTouchAreas();
                for (int i = 0; i < areaCount; i++) {
                    if (parts[i].isInside(x, y)) {
                        state.touchId = event.getPointerId(0);
                        state.current = parts[i];
                        parts[i].pressed = true;
                        FacialPart.anyPressed = true;
                        parts[i].x = x;
                        parts[i].y = y;
                        state.count++;
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int index = event.findPointerIndex(state.touchId);
                if (part == null || index < 0) {
                    break;
                }
                // The offset reaches from the part's point, which only drawFrame moves, to the
                // finger, so the waiting step always brings the point to the finger.
                state.offsetX = (int) event.getX(index) - part.x;
                state.offsetY = (int) event.getY(index) - part.y;
                state.moved = true;
                if (state.count == state.limit) {
                    state.count++;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (part != null) {
                    part.selected = false;
                }
                state.clearTouch();
                state.limit = state.count;
                FacialPart.locked = false;
                break;
        }
        return true;
    }
}
