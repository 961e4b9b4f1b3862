package app.formula;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.List;

/**
 * Shows the keypad of the category chosen in the spinner.
 */
public final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Spinner spinner;
    /**
     * The spinner starts at item 0 and reports it at its first layout; only a change of the
     * selection changes the keypad.
     */
    private int shownPosition;

    public ItemSelectedListener(int kind, Spinner spinner) {
        this.kind = kind;
        this.spinner = spinner;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        if (position != shownPosition) {
            shownPosition = position;
            MathKeypads.setKeyRows((List) MathKeypads.categoryKeypads().get(SpinnerController.spinnerItems.get(position)));
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
