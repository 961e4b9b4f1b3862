// Stand-in for an AndroidX emoji2 class (not served here): the loader of the emoji font that a
// FontQuery names, as FormulaRenderer.createEmojiConfig builds it.
package androidx.emoji2.text;

import android.content.Context;

import fonts.FontQuery;

public final class o_2 {
    public final Context context;
    public final FontQuery query;

    public o_2(Context context, FontQuery query) {
        this.context = context.getApplicationContext();
        this.query = query;
    }
}
