/*
 * Steps from first to last by step, and ends after returning the value equal to last.
 */
package range;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class StepIterator implements Iterator<Integer> {
    private final int last;
    private final int step;
    private int next;
    /**
     * Read directly by the loops that call nextInt.
     */
    public boolean hasNext;

    public StepIterator(int first, int last, int step) {
        this.last = last;
        this.step = step;
        this.next = first;
        // The direction follows the sign of step; (0, -1, 1), the indices of an empty list, yields
        // nothing.
        this.hasNext = step > 0 ? first <= last : first >= last;
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }

    public int nextInt() {
        if (!hasNext) {
            throw new NoSuchElementException();
        }
        int value = next;
        // For (0, 4, 2), this returns 0, then 2, then 4, and then stops.
        if (value == last) {
            hasNext = false;
        } else {
            next += step;
        }
        return value;
    }

    @Override
    public Integer next() {
        return nextInt();
    }
}
