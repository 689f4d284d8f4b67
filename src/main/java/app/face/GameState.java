package app.face;

public final class GameState {
    public boolean gameOver;
    public int hitCount;
    public int level;
    public FacialPart selectedArea;
    public int combo;
    public int seed = 444444;
    public int bestCombo;
    public int missCount;
    public int elapsed;
    public boolean paused;

    /**
     * Restores the seed to the same value as its initializer. level and elapsed are left
     * unchanged.
     */
    public final void reset() {
        this.seed = 444444;
        this.missCount = 0;
        this.hitCount = 0;
        this.bestCombo = 0;
        this.combo = 0;
        this.gameOver = false;
        this.paused = false;

        FacialPart selectedPart = this.selectedArea;
        // The static anyPressed flag is cleared only when a part was selected.
        if (selectedPart != null) {
            selectedPart.pressed = false;
            FacialPart.anyPressed = false;
            this.selectedArea = null;
        }
    }
}
