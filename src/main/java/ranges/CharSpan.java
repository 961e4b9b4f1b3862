/*
 * An inclusive character range, such as 'a' to 'z'; each call to iterator starts a new
 * CharSpanIterator at first.
 */
package ranges;

import java.util.Iterator;

/**
 * The characters from first to last, inclusive.
 */
public final class CharSpan implements Iterable<Character> {
    public final char first;
    public final char last;

    public CharSpan(char first, char last) {
        this.first = first;
        this.last = last;
    }

    @Override
    public Iterator<Character> iterator() {
        return new CharSpanIterator(first, last);
    }
}
