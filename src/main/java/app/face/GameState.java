package app.face;

public final class GameState {
    public boolean gameOver;
    public int offsetX;
    public int count;
    public FacialPart current;
    public int combo;
    public int touchId = 444444;
    public int bestCombo;
    public int offsetY;
    public int limit;
    public boolean moved;

    /**
     * Restores the touchId to the same value as its initializer. count and limit are left
     * unchanged.
     */
    public final void clearTouch() {
        this.touchId = 444444;
        this.offsetY = 0;
        this.offsetX = 0;
        this.bestCombo = 0;
        this.combo = 0;
        this.gameOver = false;
        this.moved = false;

        // The static anyPressed flag is cleared only when a part was selected.
        if (this.current != null) {
            this.current.pressed = false;
            FacialPart.anyPressed = false;
            this.current = null;
        }
    }
}
