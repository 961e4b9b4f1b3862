package collections;

import range.StepRange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * Lists built from items.
 */
public final class ListFactory {
    private ListFactory() {
    }

    public static ArrayList listOf(Object... items) {
        return new ArrayList(Arrays.asList(items));
    }

    /**
     * 0 to size - 1; last is -1 for an empty collection.
     */
    public static StepRange indices(Collection items) {
        return new StepRange(0, items.size() - 1, 1);
    }
}
