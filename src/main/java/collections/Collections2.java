package collections;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * New collections made from others; the arguments are left unchanged.
 */
public final class Collections2 {
    private Collections2() {
    }

    public static ArrayList plus(Iterable first, Iterable second) {
        ArrayList list = toList(first);
        for (Object item : second) {
            list.add(item);
        }
        return list;
    }

    /**
     * A stable sort of a copy.
     */
    public static ArrayList sortedWith(Iterable items, Comparator comparator) {
        ArrayList list = toList(items);
        list.sort(comparator);
        return list;
    }

    /**
     * Drops repeated items and keeps the first order.
     */
    public static LinkedHashSet toSet(Iterable items) {
        LinkedHashSet set = new LinkedHashSet();
        for (Object item : items) {
            set.add(item);
        }
        return set;
    }

    public static ArrayList toList(Iterable items) {
        ArrayList list = new ArrayList();
        for (Object item : items) {
            list.add(item);
        }
        return list;
    }

    /**
     * The first count items, or all when there are fewer.
     */
    public static ArrayList take(Iterable items, int count) {
        ArrayList list = new ArrayList();
        Iterator iterator = items.iterator();
        while (list.size() < count && iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }
}
