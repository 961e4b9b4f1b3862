// Stand-in for an AndroidX class (not served here): an item that SortComparator's mode 6 orders by
// b.
package r;

public final class i_2 {
    public int b;
}
