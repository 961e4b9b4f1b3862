// Stand-in for an AndroidX class (not served here): a task whose fields SortComparator's mode 2
// orders by.
package Y;

public final class o_2 {
    public boolean a;
    public int b;
    public int c;
    public Object d;
}
