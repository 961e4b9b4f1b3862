package text;

/**
 * Key labels as HTML.
 */
public final class Labels {
    private Labels() {
    }

    /**
     * Underlines the label of a key that switches the keypad.
     */
    public static String markup(String label) {
        return "<u>" + label + "</u>";
    }
}
