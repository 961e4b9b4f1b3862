/*
 * An inclusive integer progression; each call to iterator starts a new StepIterator at first, so
 * the same range can be walked again.
 */
package range;

import java.util.Iterator;

/**
 * The ints from first to last (inclusive) by step.
 */
public class Progression implements Iterable<Integer> {
    public final int first;
    public final int last;
    public final int step;

    public Progression(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new StepIterator(first, last, step);
    }
}
