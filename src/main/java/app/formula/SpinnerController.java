package app.formula;

import java.util.ArrayList;
import java.util.List;

public abstract class SpinnerController {
    public static List spinners;

    /**
     * The category names, in the order of MathKeypads.categoryKeypads.
     */
    public static final List spinnerItems = new ArrayList(MathKeypads.categoryKeypads().keySet());
}
