package content;

import android.content.Context;
import android.content.res.ColorStateList;

public final class ColorLists {
    private ColorLists() {
    }

    /**
     * The colour list, or the single colour, that resourceId names, for the context's theme.
     */
    public static ColorStateList load(Context context, int resourceId) {
        return context.getColorStateList(resourceId);
    }
}
