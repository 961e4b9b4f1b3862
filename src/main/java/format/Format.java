/*
 * Joins values into one string: concat appends each part in order through a StringBuilder, so a
 * null part becomes "null".
 */
package format;

/**
 * Builds a string from its parts.
 */
public final class Format {
    private Format() {
    }

    public static String concat(Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(part);
        }
        return text.toString();
    }

    public static String append(String text, String suffix) {
        return text + suffix;
    }
}
