/*
 * Yields each character from first up to last in order, and none when first comes after last.
 */
package ranges;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class CharSpanIterator implements Iterator<Character> {
    private final char last;
    private char next;
    /**
     * Read directly by the loops that call next.
     */
    public boolean hasMore;

    public CharSpanIterator(char first, char last) {
        this.last = last;
        this.next = first;
        this.hasMore = first <= last;
    }

    @Override
    public boolean hasNext() {
        return hasMore;
    }

    @Override
    public Character next() {
        if (!hasMore) {
            throw new NoSuchElementException();
        }
        char value = next;
        if (value == last) {
            hasMore = false;
        } else {
            next++;
        }
        return value;
    }
}
