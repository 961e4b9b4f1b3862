package app.formula;

import java.util.ArrayList;

/**
 * The key views that MainActivity builds.
 */
public abstract class CalcState {
    /**
     * 10 rows of 13 TextViews that show the current keypad.
     */
    public static ArrayList tenkeyRows;

    /**
     * The 13 TextViews of the control row.
     */
    public static ArrayList textViewTenkeyIcon;
}
