package app.formula;

import java.util.ArrayList;

/**
 * The history row: the keys pressed last, most recent first, bound again so that they can be
 * pressed there.
 */
public abstract class Refresher {
    public static ArrayList entries = new ArrayList();

    /**
     * The 10 TextViews of the history row.
     */
    public static ArrayList textViews;

    public static final void record(Object key) {
        entries.remove(key);
        entries.add(0, key);
        while (entries.size() > textViews.size()) {
            entries.remove(entries.size() - 1);
        }
    }

    public static final void refresh() {
        FormulaRenderer.bindViews(textViews, entries);
    }
}
