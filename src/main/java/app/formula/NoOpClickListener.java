/*
 * Click listener that ignores every click on its view.
 */
package app.formula;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
