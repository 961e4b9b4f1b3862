package app.formula;

import java.util.List;

public abstract class KeypadState {
    /**
     * The rows of keys shown now, at least ten; MathKeypads.setKeyRows sets them.
     */
    public static List keyRows;
}
