/*
 * Text and list helpers for the formula code. They split text at separators or at top-level
 * commas, match brackets, join items and pick elements. They also wrap labels in HTML size markup
 * and parse SVG path data into PathNode objects for PathNode.toPath. splitWords is built on
 * splitOn, and toArrayList copies through Collections2.toList before reversing.
 */
package util;

import collections.Collections2;
import graphics.PathNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * String and list helpers of the formula code.
 */
public final class Strings {
    private Strings() {
    }

    public static String replaceChar(String text, char c, String replacement) {
        return text.replace(String.valueOf(c), replacement);
    }

    public static String replaceWithChar(String text, String part, char replacement) {
        return text.replace(part, String.valueOf(replacement));
    }

    /**
     * Every piece between separators, empty ones included.
     */
    public static List splitOn(String text, char separator) {
        ArrayList pieces = new ArrayList();
        int start = 0;
        // Each match adds the piece before it: "a,,b" gives a, an empty piece and b, and text
        // without a separator gives one piece, the whole text.
        for (int i = text.indexOf(separator); i >= 0; i = text.indexOf(separator, start)) {
            pieces.add(text.substring(start, i));
            start = i + 1;
        }
        pieces.add(text.substring(start));
        return pieces;
    }

    /**
     * The lines of a word list; a single word comes back whole.
     */
    public static List splitWords(String text) {
        return splitOn(text, '\n');
    }

    /**
     * Splits at the commas '，' that are not inside brackets, the ♪ … ♫ of an inner call
     * included.
     */
    public static List splitArguments(String text) {
        ArrayList pieces = new ArrayList();
        int depth = 0;
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '[' || c == '(' || c == '{' || c == '\u266a') {
                // Brackets of every kind share one depth counter, so "f(1，2)，3" splits into f(1，2)
                // and 3.
                depth++;
            } else if (c == ']' || c == ')' || c == '}' || c == '\u266b') {
                depth--;
            } else if (c == '\uff0c' && depth == 0) {
                pieces.add(text.substring(start, i));
                start = i + 1;
            }
        }
        pieces.add(text.substring(start));
        return pieces;
    }

    /**
     * The index of the ']' that closes the '[' at open, or -1.
     */
    public static int findClosingBracket(String text, int open) {
        int depth = 0;
        // The scan starts at open itself, so that bracket brings the depth to 1; in "[a[b]]c" with
        // open 0, it returns 5.
        for (int i = open; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '[') {
                depth++;
            } else if (c == ']' && --depth == 0) {
                return i;
            }
        }
        return -1;
    }

    public static String joinWith(Iterable items, String separator) {
        StringBuilder joined = new StringBuilder();
        boolean first = true;
        for (Object item : items) {
            // Separators go only between items, so an empty iterable gives an empty string.
            if (!first) {
                joined.append(separator);
            }
            joined.append(item);
            first = false;
        }
        return joined.toString();
    }

    public static String joinWithChar(Iterable items, char separator) {
        return joinWith(items, String.valueOf(separator));
    }

    public static Object last(List list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(list.size() - 1);
    }

    public static int elementAt(Iterable items, int index) {
        Iterator iterator = items.iterator();
        for (int i = 0; iterator.hasNext(); i++) {
            Object item = iterator.next();
            if (i == index) {
                // The item that is found is cast to Integer, so the items must be ints.
                return (Integer) item;
            }
        }
        throw new IndexOutOfBoundsException("Collection doesn't contain element at index " + index + ".");
    }

    /**
     * A new list in reverse order: the callers sort ascending and need the longest first.
     */
    public static ArrayList toArrayList(Iterable items) {
        ArrayList list = Collections2.toList(items);
        Collections.reverse(list);
        return list;
    }

    public static String styleLabel(String label) {
        return "<small>" + label + "</small>";
    }

    public static String styleWideLabel(String label) {
        return "<small><small>" + label + "</small></small>";
    }

    public static void requireNonNull(String message, Object value) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * SVG path data ("M 0,0 C 0.4,0 0.2,1 1,1") as one node for each command.
     */
    public static PathNode[] parsePathData(String data) {
        ArrayList nodes = new ArrayList();
        int start = 0;
        // A command ends where the next letter starts, or at the end of data. The letters e and E
        // are skipped because they mark exponents such as 1e-5. Starting at 1 keeps the first
        // letter inside the first command.
        for (int i = 1; i <= data.length(); i++) {
            if (i == data.length() || Character.isLetter(data.charAt(i)) && data.charAt(i) != 'e' && data.charAt(i) != 'E') {
                String command = data.substring(start, i).trim();
                if (!command.isEmpty()) {
                    // Numbers split at spaces and commas, and before a minus that follows a digit
                    // or a point, so "1-2" gives 1 and -2 while 1e-5 stays whole.
                    String[] numbers = command.substring(1).trim().split("[\\s,]+|(?<=[0-9.])(?=-)");
                    // A command without numbers, such as Z, splits into one empty string and gets
                    // an empty array.
                    float[] values = new float[numbers.length == 1 && numbers[0].isEmpty() ? 0 : numbers.length];
                    for (int j = 0; j < values.length; j++) {
                        try {
                            values[j] = Float.parseFloat(numbers[j]);
                        } catch (NumberFormatException e) {
                            // The whole data text goes into the message, with the parse error as
                            // its cause.
                            throw new RuntimeException("Error in parsing " + data, e);
                        }
                    }
                    nodes.add(new PathNode(command.charAt(0), values));
                }
                start = i;
            }
        }
        return (PathNode[]) nodes.toArray(new PathNode[0]);
    }
}
