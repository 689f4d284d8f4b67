/*
 * Deals the integers 0 to size - 1 in rounds, each value once per round, in random order.
 * pool[0..remaining-1] holds the values not yet dealt: a drawn slot is refilled from the last live
 * entry and remaining shrinks. When one value is left, it is returned and reset starts the next
 * round. The first draw of a round skips the value that ended the previous round, so with size 2
 * or more, consecutive calls never match.
 */
package app.face;

import java.util.Random;

public final class RandomPicker {
    public int[] pool;
    public int size;
    public Random random;
    public int remaining;
    public int lastPicked;
    public int current;
    public boolean refilling;
    public int[] indexes;

    public final void reset() {
        this.remaining = this.size;
        for(int i = 0; i < this.size; ++i) {
            this.pool[i] = i;
            this.indexes[i] = i;
        }

    }

    public final int next() {
        if (this.remaining > 1) {
            if (this.refilling) {
                this.refilling = false;
                int idx = this.random.nextInt(this.remaining);
                if (idx == this.lastPicked) {
                    for(int i = 0; i < this.remaining; ++i) {
                        if (this.pool[i] == this.lastPicked) {
                            // park the last value at the end, out of reach of the second draw
                            this.pool[i] = this.pool[this.remaining - 1];
                            this.pool[this.remaining - 1] = this.lastPicked;
                            break;
                        }
                    }

                    // idx is compared with lastPicked as a value, which works because reset leaves
                    // pool[i] == i. Example: size 3, and the last round ended on 2. A first draw
                    // of 2 parks 2 in slot 2, and this redraw picks only from slots 0 and 1.
                    idx = this.random.nextInt(this.remaining - 1);
                }

                this.current = this.pool[idx];
                this.pool[idx] = this.pool[this.remaining - 1];
            } else {
                int index = this.random.nextInt(this.remaining);
                this.current = this.pool[index];
                this.pool[index] = this.pool[this.remaining - 1];
            }

            this.remaining--;
        } else {
            // last value of the round: remember it and start a new round
            this.lastPicked = this.current = this.pool[0];
            this.refilling = true;
            this.reset();
        }

        return this.current;
    }

    public RandomPicker(int size) {
        this.size = size;
        this.random = new Random();
        this.pool = new int[this.size];
        this.indexes = new int[this.size];
        this.reset();
    }
}
