/*
 * Wraps a TypedArray of a view's styled attributes; getColorStateList reads the colour list at an
 * attribute index straight from it.
 */
package widget;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;

/**
 * The styled attributes of a view.
 */
public final class StyledAttributes {
    public final TypedArray array;

    public StyledAttributes(TypedArray array) {
        this.array = array;
    }

    public ColorStateList getColorStateList(int index) {
        return array.getColorStateList(index);
    }
}
