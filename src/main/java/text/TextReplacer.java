/*
 * Thin wrappers over String.replace that swap every occurrence of a substring or a character, with
 * no regular expression involved.
 */
package text;

/**
 * Replaces every occurrence, literally.
 */
public final class TextReplacer {
    private TextReplacer() {
    }

    public static String replaceAll(String text, String part, String replacement) {
        return text.replace(part, replacement);
    }

    public static String swapChar(String text, char c, char replacement) {
        return text.replace(c, replacement);
    }
}
