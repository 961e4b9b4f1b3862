/*
 * One shared instance hands out drawables; getDrawable defers to Context.getDrawable, so the
 * result follows the theme of the context that is passed in.
 */
package resources;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class DrawableManager {
    private static final DrawableManager INSTANCE = new DrawableManager();

    private DrawableManager() {
    }

    public static DrawableManager get() {
        return INSTANCE;
    }

    /**
     * The drawable that resourceId names, for the context's theme.
     */
    public Drawable getDrawable(Context context, int resourceId) {
        return context.getDrawable(resourceId);
    }
}
