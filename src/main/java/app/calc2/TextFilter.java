package app.calc2;

import collections.Collections2;
import runtime.Checks;
import text.TextReplacer;
import text.TextSearch;
import util.Strings;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public abstract class TextFilter {
    public static final LinkedHashMap cacheMap = new LinkedHashMap();


    // Splits the text at every character not contained in validChars and keeps the non-empty pieces.
    public static final ArrayList tokenize(String text, String validChars) {
        ArrayList result = new ArrayList(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            result.add(Character.valueOf(TextSearch.containsChar(validChars, c) ? c : '\u266a'));
            i += 1;
        }
        Iterable pieces = Strings.splitOn(Strings.joinWith(result, ""), '\u266a');
        ArrayList nonEmptyPieces = new ArrayList();
        for (Object element : pieces) {
            String it = (String) element;
            // Adjacent markers, or a marker at either end, leave empty pieces, and these are
            // dropped.
            if (it.length() > 0) {
                nonEmptyPieces.add(element);
            }
        }


        return Strings.toArrayList(Collections2.sortedWith(Collections2.toSet(nonEmptyPieces), new SortComparator(1)));
    }


    /**
     * Position i of digitChars is paired with the digit i. The string needs at least ten
     * characters, or charAt throws StringIndexOutOfBoundsException.
     */
    public static final String normalizeDigits(String s, String digitChars) {
        Checks.checkParameter("<this>", s);
        for (int i = 0; i <= 9; i = i + 1) {
            s = TextReplacer.swapChar(s, digitChars.charAt(i), ("0123456789".charAt(i)));
        }

        return s;
    }


}
