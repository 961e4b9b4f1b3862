package collections;

import java.util.Collection;

public final class IterableUtils {
    private IterableUtils() {
    }

    /**
     * The capacity for a list built from items: their count when known, else 10.
     */
    public static int sizeHint(Iterable items) {
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }
}
