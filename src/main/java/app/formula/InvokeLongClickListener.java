/*
 * Long-click handler that runs the longClickAction of the CalcButton held in target and returns
 * true, so the press counts as consumed.
 */
package app.formula;

import android.view.View;

import app.calc2.CalcButton;

public final class InvokeLongClickListener implements View.OnLongClickListener {
    public final Object target;

    public InvokeLongClickListener(Object target) {
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        ((CalcButton) this.target).longClickAction.invoke();
        return true;
    }
}
