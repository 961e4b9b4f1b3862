/*
 * Small queries on a string, each a direct call to a String method or a check built on one.
 */
package text;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches in a text.
 */
public final class TextSearch {
    private TextSearch() {
    }

    public static boolean contains(String text, String part) {
        return text.contains(part);
    }

    public static boolean containsChar(String text, char c) {
        return text.indexOf(c) >= 0;
    }

    public static boolean startsWith(String text, char c) {
        // The length is checked first, so an empty text gives false instead of throwing.
        return text.length() > 0 && text.charAt(0) == c;
    }

    public static int lastIndexOf(String text, char c) {
        return text.lastIndexOf(c);
    }

    public static int lastIndex(String text) {
        // An empty text gives -1, the same value that lastIndexOf returns when the character is
        // absent.
        return text.length() - 1;
    }

    public static int indexOf(String text, String part) {
        return text.indexOf(part);
    }

    public static List toCharList(String text) {
        ArrayList chars = new ArrayList(text.length());
        for (int i = 0; i < text.length(); i++) {
            chars.add(text.charAt(i));
        }
        return chars;
    }
}
