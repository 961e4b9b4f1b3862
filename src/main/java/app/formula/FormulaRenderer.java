/*
 * Static helpers for a calculator screen: they size LinearLayout rows and key TextViews, bind key
 * objects to views, apply a text size read from saved preferences, show the current formula and
 * the result in two WebViews, and rewrite SymbolTable.formula into SymPy source (convertFormula)
 * or postfix tokens (toPostfix). The static lists layouts, activities and webViews must be filled
 * before most helpers run, and their getters throw while a list is unset. convertFormula refills
 * TextFilter.cacheMap with characters that stand for subscripted symbols, and toPostfix reads that
 * map, so it sees the symbols of the last conversion. Theme, color, drawable, easing and
 * emoji-font helpers and abstract callbacks round out the class.
 */
package app.formula;

import aaa.acalc_2021_0819.MainActivity;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Trace;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.v_2;
import androidx.emoji2.text.o_2;
import androidx.emoji2.text.p_2;
import androidx.emoji2.text.r_2;

import com.chaquo.python.PyObject;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.calc2.CalcButton;
import app.calc2.FunctionTemplate;
import app.calc2.MathHtml;
import app.calc2.OperatorSets;
import app.calc2.SortComparator;
import app.calc2.SymbolTable;
import app.calc2.SympyNames;
import app.calc2.TextFilter;
import callbacks.Callback;
import collections.Collections2;
import collections.IterableUtils;
import collections.ListFactory;
import content.ColorLists;
import fonts.FontQuery;
import format.Format;
import futures.ListenerNode;
import futures.PendingFuture;
import futures.WaitNode;
import graphics.ColorMath;
import graphics.PathNode;
import metadata.MetadataTable;
import range.StepRange;
import ranges.CharSpan;
import ranges.CharSpanIterator;
import resources.DrawableManager;
import runtime.Checks;
import text.TextReplacer;
import text.TextSearch;
import util.Strings;
import widget.StyledAttributes;

/**
 * Abstract only because of the callback methods at the end; every other member is static, so the
 * helpers are called on the class and share the static fields below.
 */
public abstract class FormulaRenderer implements Callback {

    public static PyObject pyModule;

    /**
     * Screen rows. relayoutRows and applyTextSizeToAll never touch row 0.
     */
    public static ArrayList layouts;

    /**
     * Only element 0 is read, through getActivity, and it must be a MainActivity or the cast
     * fails.
     */
    public static List activities;

    /**
     * Element 0 shows the formula being typed (renderCurrentFormula, clearFormula) and element 1
     * the result (showResult, through getSecondWebView), so the list needs at least two entries.
     */
    public static ArrayList webViews;

    /**
     * Row weights for GridConfig.formulaRows and resultRows. Other rows get 130 or 100.
     */
    public static int formulaRowWeight = 200;

    /**
     * Like formulaRowWeight, read afresh by each relayoutRows call; changing it resizes nothing
     * until the next call.
     */
    public static int resultRowWeight = 200;

    public static final String normalizeSymbol(String symbol) {
        Checks.checkParameter("<this>", symbol);
        List brackets = Strings.splitWords("( )");
        List wideSymbols = Strings.splitWords("\u89e3");
        if (brackets.contains(symbol)) {
            return symbol;
        }
        if (wideSymbols.contains(symbol)) {
            return Strings.styleWideLabel(symbol);
        }
        if (TextSearch.containsChar(symbol, '\u2a0d')) {
            return Strings.styleLabel(symbol);
        }
        // Only distinct characters are checked; since the outcome depends on the label's length
        // and not on which character matched, the set's iteration order cannot change the result.
        for (Character character : (Set<Character>) Collections2.toSet(TextSearch.toCharList(symbol))) {
            if (character.charValue() > '\u2710') {
                return symbol.length() < 2 ? Strings.styleLabel(symbol) : Strings.styleWideLabel(symbol);
            }
        }
        int length = symbol.length();
        return length < 0 || length >= 2 ? Strings.styleLabel(symbol) : symbol;
    }

    /**
     * Builds a key cell: equal share of the row width, centred text, black on
     * white, scrollable. The asset font is loaded anew on each call, and
     * activities must be set.
     */
    public static final TextView createFormulaTextView() {
        TextView textView = new TextView(getActivity());
        applyWeightedLayout(textView);
        // Reads the saved size from preferences, so a new cell starts at the same size
        // applyTextSizeToAll would give it.
        textView.setTextSize(getTextSize());
        textView.setGravity(Gravity.CENTER);
        // Lets a label longer than its cell be scrolled inside the cell instead of being cut off.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setPadding(5, 0, 5, 0);
        textView.setTag("");
        textView.setAllCaps(false);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/la-solid-900.ttf");
        Checks.checkValue("typeface(...)", typeface);
        textView.setTypeface(typeface);
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setBackgroundColor(Color.parseColor("#ffffff"));
        return textView;
    }

    /**
     * Returns the result view. If throwUninitialized returns instead of throwing, throw null
     * raises a NullPointerException, so the method never goes on with an unset list; a list with
     * fewer than two entries fails in get.
     */
    public static final WebView getSecondWebView() {
        ArrayList views = webViews;
        if (views == null) {
            Checks.throwUninitialized("webViews");
            throw null;
        }
        return (WebView) views.get(1);
    }

    /**
     * Width 0 with weight 100 makes a horizontal LinearLayout share its width by weight, so every
     * cell laid out here gets an equal share, while cells given weight 0 elsewhere take none.
     */
    public static final void applyWeightedLayout(TextView textView) {
        Checks.checkParameter("<this>", textView);
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 100.0f));
    }

    // True when the relative luminance of the color is above one half.
    public static boolean isLightColor(int color) {
        // Color 0 is reported as not light without any of the math below.
        if (color != 0) {
            // A per-thread scratch array, created on a thread's first call and reused after that,
            // so no array is allocated for each color.
            ThreadLocal cache = ColorMath.tempXyz;
            double[] xyz = (double[]) cache.get();
            if (xyz == null) {
                xyz = new double[3];
                cache.set(xyz);
            }
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            // Fails fast if the shared per-thread cache holds an array of another length.
            if (xyz.length != 3) {
                throw new IllegalArgumentException("outXyz must have a length of 3.");
            }
            // Each channel is scaled to 0..1 and linearized with the sRGB curve: small values are
            // divided by 12.92, larger ones use the 2.4 power. Example: 255 gives 1.0 and stays
            // 1.0; 128 gives about 0.502 and linearizes to about 0.216.
            double redScaled = red / 255.0;
            double redLinear;
            if (redScaled < 0.04045) {
                redLinear = redScaled / 12.92;
            } else {
                redLinear = Math.pow((redScaled + 0.055) / 1.055, 2.4);
            }
            double greenScaled = green / 255.0;
            double greenLinear;
            if (greenScaled < 0.04045) {
                greenLinear = greenScaled / 12.92;
            } else {
                greenLinear = Math.pow((greenScaled + 0.055) / 1.055, 2.4);
            }
            double blueScaled = blue / 255.0;
            double blueLinear;
            if (blueScaled < 0.04045) {
                blueLinear = blueScaled / 12.92;
            } else {
                blueLinear = Math.pow((blueScaled + 0.055) / 1.055, 2.4);
            }
            xyz[0] = (0.1805 * blueLinear + (0.3576 * greenLinear + 0.4124 * redLinear)) * 100.0;
            // Only this second row, relative luminance Y in 0..100, decides the result; the other
            // two rows only fill the shared array. White gives 100, and 1.0 > 0.5 is light; mid
            // grey 128,128,128 gives about 21.6 and is not.
            double luminance = xyz[1] = (0.0722 * blueLinear + (0.7152 * greenLinear + 0.2126 * redLinear)) * 100.0;
            xyz[2] = (blueLinear * 0.9505 + (greenLinear * 0.1192 + redLinear * 0.0193)) * 100.0;
            if (luminance / 100.0 > 0.5) {
                return true;
            }
        }
        return false;
    }

    /**
     * True from a system font scale of 1.3 upward: 1.3 counts as large, 1.15 does not.
     */
    public static boolean isLargeFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale >= 1.3F;
    }

    /**
     * Both ends must match: "cubic-bezier(0,0,1,1)" is a call of "cubic-bezier", while
     * "cubic-bezier" alone or "path(M 0,0" is not.
     */
    public static boolean isFunctionCall(String value, String name) {
        return value.startsWith(name.concat("(")) && value.endsWith(")");
    }

    /**
     * Picks the result page by the first match. Text containing "mathtt" anywhere shows only "?".
     * Text starting with "html" becomes the page body after those four characters. Anything else
     * is wrapped in " $$ " delimiters as display math. Example: "html<b>2</b>" shows "<b>2</b>" as
     * markup, while "x^2" becomes " $$ x^2 $$ ".
     */
    public static final void showResult(String result) {
        if (TextSearch.contains(result, "mathtt")) {
            loadFormulaHtml(getSecondWebView(), MathHtml.buildPage("?"));
        } else if (result.startsWith("html")) {
            WebView webView = getSecondWebView();
            String html = result.substring(4);
            Checks.checkValue("substring(...)", html);
            loadFormulaHtml(webView, MathHtml.buildPage(html));
        } else {
            loadFormulaHtml(getSecondWebView(), MathHtml.buildPage(" $$ " + result + " $$ "));
        }
    }

    /**
     * Text zoom 100 keeps the page at its own size, whatever zoom the WebView had before. A null
     * base URL, MIME type and encoding load zenbun as an HTML page, which replaces whatever the
     * view showed.
     */
    public static final void loadFormulaHtml(WebView webView, String zenbun) {
        Checks.checkParameter("<this>", webView);
        Checks.checkParameter("zenbun", zenbun);
        webView.getSettings().setTextZoom(100);
        webView.loadDataWithBaseURL(null, zenbun, null, null, null);
    }

    /**
     * Sets layout params on every row from 1 up and on every key view, then calls
     * Refresher.refresh once. Rows get height 0 with a weight, so their parent shares its height
     * by weight: a row weighted 200 is twice as tall as one weighted 100.
     */
    public static final void relayoutRows() {
        int size = getLayout().size();
        // Row 0 is left alone and every other row is sized by weight. A row in several ranges
        // takes the first match: formulaRows, then resultRows, then controlRows (130); any
        // other row gets 100.
        int row = 1;
        int lastRow = size - 1;
        if (1 <= lastRow) {
            while (true) {
                StepRange formulaRows = GridConfig.formulaRows;
                int formulaFirst = formulaRows.first;
                // Range ends are inclusive: with formulaRows from 1 to 2, rows 1 and 2 both take
                // formulaRowWeight.
                if (row <= formulaRows.last && formulaFirst <= row) {
                    setRowWeight((LinearLayout) getLayout().get(row), formulaRowWeight);
                } else {
                    StepRange resultRows = GridConfig.resultRows;
                    int resultFirst = resultRows.first;
                    if (row <= resultRows.last && resultFirst <= row) {
                        setRowWeight((LinearLayout) getLayout().get(row), resultRowWeight);
                    } else {
                        StepRange controlRows = GridConfig.controlRows;
                        int controlFirst = controlRows.first;
                        if (row <= controlRows.last && controlFirst <= row) {
                            setRowWeight((LinearLayout) getLayout().get(row), 130);
                        } else {
                            View otherRow = (LinearLayout) getLayout().get(row);
                            Checks.checkParameter("<this>", otherRow);
                            otherRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 100.0f));
                        }
                    }
                }
                if (row == lastRow) {
                    break;
                }
                row++;
            }
        }
        // The top bar gets a fixed height of a sixteenth of the screen (150 px on a 2400 px
        // screen), which replaces any weight set above.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int topBarHeight = displayMetrics.heightPixels / 16;
        int topBarIndex = Strings.elementAt(GridConfig.topBarRows, 0);
        View topBar = (LinearLayout) getLayout().get(topBarIndex);
        Checks.checkParameter("<this>", topBar);
        // The two-argument LayoutParams leaves weight 0, so the bar keeps its pixel height while
        // the weighted rows share what is left.
        topBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, topBarHeight));
        // Key rows start at keypadRows.first, one per tenkeyRows group. A group with no keys
        // collapses its row to height 0 with no weight. keyRows needs an entry for each group.
        int firstKeyRow = GridConfig.keypadRows.first;
        // A negative last index skips both group loops below.
        int lastGroup = ListFactory.indices(CalcState.tenkeyRows).last;
        if (lastGroup >= 0) {
            int group = 0;
            while (true) {
                // Group g of keys lives in row keypadRows.first + g; with keypadRows starting at
                // 5, group 2 sets row 7.
                if (((List) KeypadState.keyRows.get(group)).isEmpty()) {
                    View keyRow = (LinearLayout) getLayout().get(firstKeyRow + group);
                    Checks.checkParameter("<this>", keyRow);
                    keyRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
                } else {
                    View keyRow = (LinearLayout) getLayout().get(firstKeyRow + group);
                    Checks.checkParameter("<this>", keyRow);
                    keyRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 100.0f));
                }
                if (group == lastGroup) {
                    break;
                }
                group++;
            }
        }
        if (lastGroup >= 0) {
            int group = 0;
            while (true) {
                int column = 0;
                // The views of group g are taken in list order, and column counts them so each can
                // be compared with the number of keys in keyRows for the same group.
                for (Object next : (Iterable) CalcState.tenkeyRows.get(group)) {
                    int nextColumn = column + 1;
                    // The column only goes negative after int overflow.
                    if (column < 0) {
                        throw new ArithmeticException("Index overflow has happened.");
                    }
                    TextView textView = (TextView) next;
                    // Only as many views of a group as its row has keys share the width. The
                    // rest get width 0 and weight 0, so they take no space but stay in the row.
                    if (column < ((List) KeypadState.keyRows.get(group)).size()) {
                        // Example: a group of five views whose row has three keys weights views 0,
                        // 1 and 2 at 100 each, a third of the width apiece, and collapses views 3
                        // and 4.
                        applyWeightedLayout(textView);
                    } else {
                        Checks.checkParameter("<this>", textView);
                        textView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f));
                    }
                    column = nextColumn;
                }
                if (group == lastGroup) {
                    break;
                }
                group++;
            }
        }
        // Runs once, after every row and key view has its new params.
        Refresher.refresh();
    }

    // Builds the MathJax (LaTeX) or HTML script for the current formula and runs it in the first web view.
    public static final void renderCurrentFormula() {
        try {
            String formula = SymbolTable.formula;
            Checks.checkParameter("<this>", formula);
            boolean useLatex = TextSearch.containsChar(formula, '\u221a') || TextSearch.containsChar(formula, '\u6539');
            String source = SymbolTable.formula;
            Checks.checkParameter("<this>", source);
            String zenbun = source;
            // Each pass replaces the leftmost "frac[" group, brackets included, so the number of
            // groups falls by one per pass and the loop ends. A group nested in a numerator is
            // reached on a later pass, inside text already rendered.
            while (true) {
                boolean hasFraction = TextSearch.contains(zenbun, "frac[");
                String fraction = "?";
                if (!hasFraction) {
                    break;
                }
                int start = TextSearch.indexOf(zenbun, "frac[");
                // start + 4 is the '[' after "frac", and the arguments begin one past it. Example:
                // in "1+frac[...]", start is 2, the bracket sits at 6 and the arguments start at
                // 7.
                int end = Strings.findClosingBracket(zenbun, start + 4);
                String fractionArguments = zenbun.substring(start + 5, end);
                Checks.checkValue("substring(...)", fractionArguments);
                Iterable parts = Strings.splitArguments(fractionArguments);
                ArrayList fractionParts = new ArrayList<>(IterableUtils.sizeHint(parts));
                Iterator iterator = parts.iterator();
                String item;
                while (true) {
                    boolean hasNext = iterator.hasNext();
                    item = "\u3000";
                    if (!hasNext) {
                        break;
                    }
                    String next = (String) iterator.next();
                    if (next.length() != 0) {
                        item = next;
                    }
                    fractionParts.add(item);
                }
                // Only exactly two arguments make a fraction; any other count leaves fraction at
                // "?", so the whole group is shown as "?".
                if (fractionParts.size() == 2) {
                    String numerator = (String) fractionParts.get(0);
                    String denominator = (String) fractionParts.get(1);
                    if (useLatex) {
                        Checks.checkParameter("a", numerator);
                        Checks.checkParameter("b", denominator);
                        fraction = "\\frac{ " + numerator + " }{ " + denominator + " }";
                    } else {
                        Checks.checkParameter("bunsi", numerator);
                        Checks.checkParameter("bunbo", denominator);
                        if (numerator.length() == 0) {
                            numerator = "\u3000";
                        }
                        if (denominator.length() != 0) {
                            item = denominator;
                        }
                        // The HTML form nests a span with class bunsi and one with class bunbo
                        // inside a span with class bunsuu; blank parts already hold the filler.
                        fraction = "\n<span class=\"bunsuu\">\n<span class=\"bunsi\">" + numerator
                                + "</span>\n<span class=\"bunbo\">" + item + "</span>\n</span>\n";
                    }
                }
                // The group from start through its closing bracket is cut out, and fraction takes
                // its place.
                String before = zenbun.substring(0, start);
                Checks.checkValue("substring(...)", before);
                String after = zenbun.substring(end + 1);
                Checks.checkValue("substring(...)", after);
                zenbun = before + fraction + after;
            }
            String display = TextReplacer.swapChar(TextReplacer.replaceAll(TextReplacer.replaceAll(TextReplacer.replaceAll(
                    TextReplacer.swapChar(zenbun, '\u00d7', '\uff65'), "\u2032 \u2032", "\u2032\u2032"),
                    "\u2032 \u2032", "\u2032\u2032"), "\u2032 \u2032", "\u2032\u2032"), '\u00d7', '\uff65');
            // Every key of the display map is replaced by its display name, in map order; keys may
            // be characters or strings, since String.valueOf turns either into the text to find.
            for (Map.Entry entry : (Set<Map.Entry>) SympyNames.displayMap().entrySet()) {
                Object key = entry.getKey();
                String displayName = (String) entry.getValue();
                display = TextReplacer.replaceAll(display, String.valueOf(key), displayName);
            }
            String script;
            if (useLatex) {
                while (true) {
                    boolean hasRoot = TextSearch.contains(display, "\u221a[");
                    String degree = "";
                    if (!hasRoot) {
                        break;
                    }
                    int start = TextSearch.indexOf(display, "\u221a[");
                    int end = Strings.findClosingBracket(display, start + 1);
                    String rootArguments = display.substring(start + 2, end);
                    Checks.checkValue("substring(...)", rootArguments);
                    List arguments = Strings.splitArguments(rootArguments);
                    if (!Checks.equal(arguments.get(0), "2")) {
                        degree = (String) arguments.get(0);
                    }
                    int size = arguments.size();
                    String root;
                    if (size != 1) {
                        if (size != 2) {
                            throw new Exception();
                        }
                        // Inside the radicand, the '|' marker (the one character clearFormula
                        // leaves, and one convertFormula removes) is shown at LaTeX's tiny size.
                        root = MathHtml.sqrtLatex(degree, Strings.replaceChar((String) arguments.get(1), '|', " { \\tiny | } "));
                    } else {
                        root = MathHtml.sqrtLatex(degree, "?");
                    }
                    String before = display.substring(0, start);
                    Checks.checkValue("substring(...)", before);
                    String after = display.substring(end + 1);
                    Checks.checkValue("substring(...)", after);
                    display = before + root + after;
                }
                String latexSource = Strings.replaceChar(Strings.replaceChar(TextReplacer.replaceAll(TextReplacer.replaceAll(
                        TextReplacer.replaceAll(TextReplacer.replaceAll(TextReplacer.replaceAll(TextReplacer.replaceAll(display,
                        "\u2099|\u208a\u2081", "_{n|+1}"), "\u2099|\u208a\u2082", "_{n|+2}"), "\u2099\u208a|\u2081",
                        "_{n+|1}"), "\u2099\u208a|\u2082", "_{n+|2}"), "\u2099\u208a\u2081", "_{n+1}"),
                        "\u2099\u208a\u2082", "_{n+2}"), '\u2099', "_{n}"), '\u207f', "^{n}");
                // Runs of subscript digits are collected in order, and each run is then replaced
                // by _{ digits }, with the plain form given by normalizeDigits over the same digit
                // set.
                ArrayList subscripts = TextFilter.tokenize(latexSource, "\u2080\u2081\u2082\u2083\u2084\u2085\u2086\u2087\u2088\u2089");
                ArrayList digits = new ArrayList<>(IterableUtils.sizeHint(subscripts));
                for (String subscript : (ArrayList<String>) subscripts) {
                    digits.add(TextFilter.normalizeDigits(subscript, "\u2080\u2081\u2082\u2083\u2084\u2085\u2086\u2087\u2088\u2089"));
                }
                int subscriptCount = subscripts.size();
                for (int i = 0; i < subscriptCount; i++) {
                    latexSource = TextReplacer.replaceAll(latexSource, (String) subscripts.get(i), "_{ " + digits.get(i) + " }");
                }
                String latex = TextReplacer.replaceAll(
                        Strings.replaceChar(
                                Strings.replaceChar(
                                        TextReplacer.replaceAll(
                                                TextReplacer.replaceAll(
                                                        TextReplacer.replaceAll(
                                                                TextReplacer.replaceAll(
                                                                        TextReplacer.replaceAll(
                                                                                TextReplacer.replaceAll(
                                                                                        TextReplacer.replaceAll(
                                                                                                TextReplacer.swapChar(TextReplacer.swapChar(latexSource, '\uff1d', '='), '\uff0b', '+'),
                                                                                                TextReplacer.replaceAll(wrapRed(""), "</font>", ""), ""),
                                                                                        TextReplacer.replaceAll(wrapBlue(""), "</font>", ""), ""),
                                                                                TextReplacer.replaceAll(wrapGray(""), "</font>", ""), ""),
                                                                        "</font>", ""),
                                                                "<small>", ""),
                                                        "</small>", ""),
                                                "\u30de\u30b9\u30b8\u30e3\u30c3\u30af\u30b9", ""),
                                        '\uff1c', " < "),
                                '\uff1e', " > "),
                        "\\", "\\\\");
                if (TextSearch.containsChar(latex, '\u6539')) {
                    Iterable rows = Strings.splitOn(latex, '\u6539');
                    ArrayList matrixRows = new ArrayList<>();
                    for (Object row : rows) {
                        if (((String) row).length() > 0) {
                            matrixRows.add(row);
                        }
                    }
                    latex = Format.concat("\n\\\\begin{matrix}\n", Strings.joinWith(matrixRows, "  \\\\\\\\  "), "\n\\\\end{matrix}\n");
                }
                // The LaTeX goes in through textContent, so any tags in it are not parsed as
                // markup, and MathJax.typeset() then renders the $$ block. The page must hold an
                // element with id test.
                script = Format.concat("\njavascript:(function() {\ndocument.getElementById('test').textContent = ` $$ ",
                        MathHtml.convertCodePoints(latex), " $$ `;\nMathJax.typeset();\n})()\n");
            } else {
                script = Format.concat("\njavascript:(function() {\ndocument.getElementById('test').innerHTML = ` ",
                        MathHtml.convertCodePoints(
                                Strings.replaceChar(
                                        Strings.replaceChar(
                                                Strings.replaceChar(
                                                        TextReplacer.swapChar(
                                                                TextReplacer.swapChar(
                                                                        TextReplacer.replaceAll(
                                                                                TextReplacer.replaceAll(
                                                                                        TextReplacer.replaceAll(
                                                                                                TextReplacer.replaceAll(
                                                                                                        TextReplacer.replaceAll(
                                                                                                                TextSearch.contains(display, "^{")
                                                                                                                        ? TextReplacer.replaceAll(TextReplacer.replaceAll(display, "^{", "<small><sup>"), "}", "</sup></small>")
                                                                                                                        : display,
                                                                                                                "my.", wrapRed("my.")),
                                                                                                        "sp.", wrapRed("sp.")),
                                                                                                "cmath.", wrapRed("c\u266aath.")),
                                                                                        "math.", wrapRed("math.")),
                                                                                "c\u266aath.", "cmath."),
                                                                        '+', '\uff0b'),
                                                                '-', '\uff0d'),
                                                        '[', wrapGray(" [ ")),
                                                ']', wrapGray(" ] ")),
                                        '|', wrapRed("|"))),
                        " `;\n})()\n");
            }
            // loadUrl with a javascript: URL runs the script in the page already loaded in view 0
            // instead of loading a new one, so the page from loadFormulaHtml must be in place.
            ArrayList views = webViews;
            if (views == null) {
                Checks.throwUninitialized("webViews");
                throw null;
            }
            ((WebView) views.get(0)).loadUrl(script);
        } catch (Throwable thrown) {
            // A checked Exception from a root with more than two arguments, like any other
            // failure, reaches the caller unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Only child 0 is visited, the single child a HorizontalScrollView holds, and an empty scroll
     * view is left alone. TextView is tested first, so its subclasses get the size too.
     */
    public static final void applyTextSizeToScroll(HorizontalScrollView scrollView) {
        Checks.checkParameter("<this>", scrollView);
        if (scrollView.getChildCount() != 0) {
            View child = scrollView.getChildAt(0);
            if (child == null) {
                throw new IndexOutOfBoundsException("Index: 0, Size: " + scrollView.getChildCount());
            }
            if (child instanceof TextView) {
                ((TextView) child).setTextSize(getTextSize());
            } else if (child instanceof LinearLayout) {
                applyTextSizeToLayout((LinearLayout) child);
            } else if (child instanceof HorizontalScrollView) {
                applyTextSizeToScroll((HorizontalScrollView) child);
            }
        }
    }

    /**
     * Walks every child and recurses into nested layouts and scroll views; getTextSize reads the
     * preferences again for each TextView it sizes.
     */
    public static final void applyTextSizeToLayout(LinearLayout layout) {
        Checks.checkParameter("<this>", layout);
        int next;
        for (int index = 0; index < layout.getChildCount(); index = next) {
            next = index + 1;
            View child = layout.getChildAt(index);
            if (child == null) {
                throw new IndexOutOfBoundsException();
            }
            if (child instanceof TextView) {
                ((TextView) child).setTextSize(getTextSize());
            } else if (child instanceof LinearLayout) {
                applyTextSizeToLayout((LinearLayout) child);
            } else if (child instanceof HorizontalScrollView) {
                applyTextSizeToScroll((HorizontalScrollView) child);
            }
        }
    }

    /**
     * Returns at once when there are fewer than two rows.
     */
    public static final void applyTextSizeToAll() {
        int size = getLayout().size();
        int row = 1;
        int lastRow = size - 1;
        if (1 <= lastRow) {
            while (true) {
                applyTextSizeToLayout((LinearLayout) getLayout().get(row));
                if (row == lastRow) {
                    return;
                }
                row++;
            }
        }
    }

    /**
     * The foreground's own alpha is scaled by alphaFactor and rounded before compositing over
     * background. Example: alpha 255 with factor 0.5 gives Math.round(127.5) = 128, a
     * half-strength foreground.
     */
    public static int layerColor(int background, int foreground, float alphaFactor) {
        return ColorMath.composite(ColorMath.withAlpha(foreground, Math.round(Color.alpha(foreground) * alphaFactor)), background);
    }

    public static void applyHint(InputConnection connection, EditorInfo info, TextView view) {
        if (connection != null && info.hintText == null) {
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            }
        }
    }

    // Locates the emoji metadata table inside the font file and opens its root.
    public static MetadataTable readMetadata(MappedByteBuffer mappedByteBuffer) throws IOException {
        // duplicate() shares the bytes but keeps its own position and byte order, so the caller's
        // buffer is not moved and the switch to little-endian below stays local. The header is
        // big-endian: 4 bytes skipped, an unsigned 16-bit table count, then 6 more skipped, 12
        // bytes in all.
        ByteBuffer byteBuffer = mappedByteBuffer.duplicate();
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) byteBuffer).position(byteBuffer.position() + 4);
        int tableCount = byteBuffer.getShort() & 0xffff;
        // More than 100 tables is treated as unreadable.
        if (tableCount > 100) {
            throw new IOException("Cannot read metadata.");
        }
        ((Buffer) byteBuffer).position(byteBuffer.position() + 6);
        int entry = 0;
        int tableIndex = 0;
        long metaOffset;
        // Each table record is 16 bytes: a tag, 4 skipped bytes, a 32-bit offset read as unsigned,
        // and 4 more skipped. The scan stops at the record whose tag equals the constant, with
        // metaOffset holding that table's offset; when there is no match, it is -1.
        while (true) {
            if (tableIndex >= tableCount) {
                metaOffset = -1L;
                break;
            }
            int tag = byteBuffer.getInt();
            ((Buffer) byteBuffer).position(byteBuffer.position() + 4);
            metaOffset = byteBuffer.getInt() & 0xffffffffL;
            ((Buffer) byteBuffer).position(byteBuffer.position() + 4);
            if (1835365473 == tag) {
                break;
            }
            tableIndex++;
        }
        if (metaOffset != -1L) {
            // Moves from the end of the last record read to the table's absolute offset, then past
            // 12 header bytes to the entry count.
            int skip = (int) (metaOffset - byteBuffer.position());
            ((Buffer) byteBuffer).position(byteBuffer.position() + skip);
            ((Buffer) byteBuffer).position(byteBuffer.position() + 12);
            long entryCount = byteBuffer.getInt() & 0xffffffffL;
            // Each entry is 12 bytes: a tag, an offset from the table start, and a skipped length.
            // Entries with neither accepted tag are passed over, and the first accepted one is
            // opened.
            while (entry < entryCount) {
                int tag = byteBuffer.getInt();
                long dataOffset = byteBuffer.getInt() & 0xffffffffL;
                byteBuffer.getInt();
                if (1164798569 != tag && 1701669481 != tag) {
                    entry++;
                    continue;
                }
                ((Buffer) byteBuffer).position((int) (dataOffset + metaOffset));
                MetadataTable metadata = new MetadataTable();
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                // Reads are little-endian from here. The int at the data start is the distance to
                // the root; the int at the root, subtracted from the root position, gives the
                // vtable start, whose first short is the vtable size. Example: data at 1000
                // holding 12 puts the root at 1012, and an int of 8 there puts the vtable at 1004.
                int rootOffset = byteBuffer.getInt(byteBuffer.position());
                int position = byteBuffer.position() + rootOffset;
                metadata.buffer = byteBuffer;
                metadata.position = position;
                int vtableStart = metadata.vtableStart = position - byteBuffer.getInt(position);
                metadata.vtableSize = ((ByteBuffer) metadata.buffer).getShort(vtableStart);
                return metadata;
            }
        }
        // Reached when no table matched or no entry in it had an accepted tag.
        throw new IOException("Cannot read metadata.");
    }

    /**
     * Nothing is cached: each call reads the preferences, so a newly saved size shows in the next
     * createFormulaTextView or applyTextSizeToAll.
     */
    public static final int getTextSize() {
        // Stored text size in sp, 25 when never saved.
        return getActivity().getSharedPreferences("SAVENAME_THIS_APP_2025_0203", Context.MODE_PRIVATE).getInt("SAVENAME_TEXTSIZE_2025_0203", 25);
    }

    /**
     * References are followed to the final value; returns null when the current theme does not
     * define attr.
     */
    public static TypedValue resolveAttribute(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            return value;
        }
        return null;
    }

    public static boolean resolveBooleanAttr(Context context, int attr, boolean defaultValue) {
        TypedValue value = resolveAttribute(context, attr);
        // Any other type keeps defaultValue.
        if (value != null && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            if (value.data != 0) {
                defaultValue = true;
            } else {
                defaultValue = false;
            }
        }
        return defaultValue;
    }

    public static int resolveIntAttr(Context context, int attr, int defaultValue) {
        TypedValue value = resolveAttribute(context, attr);
        // Hex and other values fall back to defaultValue.
        return value != null && value.type == TypedValue.TYPE_INT_DEC ? value.data : defaultValue;
    }

    /**
     * Names longer than 127 characters are cut to the first 127, the limit Trace.beginSection sets
     * on section names.
     */
    public static void beginTrace(String sectionName) {
        Trace.beginSection(sectionName.length() > 127 ? sectionName.substring(0, 127) : sectionName);
    }

    /**
     * Resolution order: a missing attribute returns defaultInterpolator; a non-string value
     * throws; a string that is neither cubic-bezier(...) nor path(...) is loaded as an
     * interpolator resource by its id; and the two function forms are parsed into a
     * PathInterpolator.
     */
    public static TimeInterpolator resolveMotionEasing(Context context, int attrResId, Interpolator defaultInterpolator) {
        TypedValue typedValue = new TypedValue();
        if (!context.getTheme().resolveAttribute(attrResId, typedValue, true)) {
            return defaultInterpolator;
        }
        // Only string values pass. An @interpolator reference resolves to
        // its file path string and is loaded by resource id.
        if (typedValue.type != TypedValue.TYPE_STRING) {
            throw new IllegalArgumentException("Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.");
        }
        String easingType = String.valueOf(typedValue.string);
        if (!isFunctionCall(easingType, "cubic-bezier") && !isFunctionCall(easingType, "path")) {
            return AnimationUtils.loadInterpolator(context, typedValue.resourceId);
        }
        PathInterpolator interpolator;
        if (isFunctionCall(easingType, "cubic-bezier")) {
            // 13 is the length of "cubic-bezier(", and the closing parenthesis is dropped.
            // Example: "cubic-bezier(0.4, 0, 0.2, 1)" splits into four points, and
            // Float.parseFloat ignores the spaces around each.
            String[] points = easingType.substring(13, easingType.length() - 1).split(",");
            if (points.length != 4) {
                throw new IllegalArgumentException("Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: "
                        + points.length);
            }
            // x1, y1, x2 and y2 must all lie in 0..1, the y values included.
            float x1 = parseControlPoint(points, 0);
            float y1 = parseControlPoint(points, 1);
            float x2 = parseControlPoint(points, 2);
            float y2 = parseControlPoint(points, 3);
            interpolator = new PathInterpolator(x1, y1, x2, y2);
        } else {
            if (!isFunctionCall(easingType, "path")) {
                throw new IllegalArgumentException("Invalid motion easing type: ".concat(easingType));
            }
            // 5 is the length of "path("; the text up to the last character is the path data.
            String pathData = easingType.substring(5, easingType.length() - 1);
            Path path = new Path();
            PathNode[] nodes = Strings.parsePathData(pathData);
            try {
                PathNode.toPath(nodes, path);
            } catch (RuntimeException e) {
                // The path data goes into the message, so it shows which value failed to parse.
                throw new RuntimeException("Error in parsing ".concat(pathData), e);
            }
            interpolator = new PathInterpolator(path);
        }
        return interpolator;
    }

    /**
     * Unlike resolveAttribute, a missing attribute is an error that names both the component and
     * the attribute's resource name.
     */
    public static TypedValue resolveRequiredAttribute(Context context, int attr, String componentName) {
        TypedValue value = resolveAttribute(context, attr);
        if (value == null) {
            throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                    componentName, context.getResources().getResourceName(attr)));
        }
        return value;
    }

    /**
     * Stores owner on the view under the fixed tag key, so code that reads the same key gets it
     * back.
     */
    public static final void setTreeOwner(View view, v_2 owner) {
        Checks.checkParameter("<this>", view);
        view.setTag(2131231163, owner);
    }

    /**
     * Reads attr from the platform's Animation_Activity style rather than the theme, and returns
     * -1 when the style has no resource there. The TypedArray is recycled right after the read and
     * must not be used afterwards.
     */
    public static int resolveResourceId(Context context, int attr) {
        TypedArray attributes = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[]{attr});
        int resId = attributes.getResourceId(0, -1);
        attributes.recycle();
        return resId;
    }

    /**
     * Leaves only the '|' marker in the formula, shows it red in view 0, and shows an empty page
     * in view 1.
     */
    public static final void clearFormula() {
        SymbolTable.formula = "|";
        ArrayList views = webViews;
        if (views == null) {
            Checks.throwUninitialized("webViews");
            throw null;
        }
        loadFormulaHtml((WebView) views.get(0), MathHtml.buildPage(wrapRed("|")));
        loadFormulaHtml(getSecondWebView(), MathHtml.buildPage(""));
    }

    // Turns the displayed formula into a Python/SymPy expression string.
    public static final String convertFormula(ArrayList foldedNames, List foldChars) {
        try {
            String formula = SymbolTable.formula;
            String expression = Strings.replaceChar(Strings.replaceChar(Strings.replaceChar(formula, '\u00b0',
                    "\u639b(" + (TextSearch.contains(formula, "cmath.") ? SymbolTable.piNumeric
                            : TextSearch.contains(SymbolTable.formula, "math.") ? SymbolTable.piNumeric : SymbolTable.piSymbol)
                    + "/180)"), '|', ""), '\u6539', "");
            // A pair of bars is the absolute value of what stands between them: ｜…｜ as ｜(…).
            expression = expression.replaceAll("\uff5c([^\uff5c]*)\uff5c", "\uff5c($1)");
            LinkedHashMap symbolCache = TextFilter.cacheMap;
            // Only digit runs right before the marks become factorials, and "!!!" throws. Each
            // number followed by "!!" becomes sp.factorial2[n] before single "!" is handled, so
            // 5!! is not read as (5!)!. Example: "5!!+3!" becomes
            // "sp.factorial2[5]+sp.factorial[3]".
            if (TextSearch.containsChar(expression, '!')) {
                if (TextSearch.contains(expression, "!!!")) {
                    throw new Exception();
                }
                ArrayList numbers = TextFilter.tokenize(expression, "0123456789");
                for (String number : (ArrayList<String>) numbers) {
                    expression = TextReplacer.replaceAll(expression, Format.append(number, "!!"), "sp.factorial2[" + number + "]");
                }
                for (String number : (ArrayList<String>) numbers) {
                    expression = TextReplacer.replaceAll(expression, Format.append(number, "!"), "sp.factorial[" + number + "]");
                }
            }
            String result = Strings.replaceChar(expression, '\u2032', " \u2032 ");
            // Each run of superscript digits becomes "^[" plus its normalizeDigits form plus "]",
            // so the exponent becomes a bracketed argument like any other.
            ArrayList superscripts = TextFilter.tokenize(result, "\u2070\u00b9\u00b2\u00b3\u2074\u2075\u2076\u2077\u2078\u2079");
            ArrayList exponents = new ArrayList<>(IterableUtils.sizeHint(superscripts));
            for (String superscript : (ArrayList<String>) superscripts) {
                exponents.add(TextFilter.normalizeDigits(superscript, "\u2070\u00b9\u00b2\u00b3\u2074\u2075\u2076\u2077\u2078\u2079"));
            }
            int superscriptCount = superscripts.size();
            int charIndex = 0;
            for (int i = 0; i < superscriptCount; i++) {
                result = TextReplacer.replaceAll(result, (String) superscripts.get(i), "^[" + exponents.get(i) + "]");
            }
            if (TextSearch.contains(result, "\u884c\u5217")) {
                String joinedRows;
                String head;
                String tail;
                for (; TextSearch.contains(result, "\u884c\u5217"); result = head + "\u89aa\u89aa\u89aa[" + joinedRows + "]" + tail) {
                    int start = TextSearch.indexOf(result, "\u884c\u5217");
                    // start + 2 is the '[' after the two-character marker, and the contents start
                    // one past it.
                    int end = Strings.findClosingBracket(result, start + 2);
                    String inner = result.substring(start + 3, end);
                    Checks.checkValue("substring(...)", inner);
                    Iterable rows = Strings.splitOn(inner, '\u23ce');
                    ArrayList wrappedRows = new ArrayList<>(IterableUtils.sizeHint(rows));
                    Iterator iterator = rows.iterator();
                    while (iterator.hasNext()) {
                        wrappedRows.add("\u5b50\u5b50\u5b50[" + (String) iterator.next() + "]");
                    }
                    joinedRows = Strings.joinWithChar(wrappedRows, '\uff0c');
                    head = result.substring(0, start);
                    Checks.checkValue("substring(...)", head);
                    end++;
                    tail = result.substring(end);
                    Checks.checkValue("substring(...)", tail);
                }
                result = TextReplacer.replaceAll(TextReplacer.replaceAll(result, "\u89aa\u89aa\u89aa", "\u884c\u5217"),
                        "\u5b50\u5b50\u5b50", "my.list");
            }
            // The map is rebuilt for this formula, so toPostfix sees only the symbols created
            // here.
            TextFilter.cacheMap.clear();
            int charCode = 47000;
            // Each run of subscript characters (digits, n and +) is merged with the character
            // before it into one fresh character, with a code above 47000 that the text does not
            // yet contain. The map links that character to sp.symbols('base_plain'). Example: a
            // with subscript 1 becomes one new character mapped to sp.symbols('a_1'). Each run
            // gets at most 11 attempts, and an attempt whose candidate character already occurs
            // replaces nothing.
            for (String subscript : (ArrayList<String>) TextFilter.tokenize(result,
                    "\u2080\u2081\u2082\u2083\u2084\u2085\u2086\u2087\u2088\u2089\u2099\u208a")) {
                int attempt = 0;
                while (attempt < 11 && TextSearch.contains(result, subscript)) {
                    // Codes past 65535 do not fit in a char, so the search stops with an exception
                    // instead of wrapping around.
                    if (++charCode < 0 || charCode > 65535) {
                        throw new IllegalArgumentException(Format.concat("Invalid Char code: ", charCode));
                    }
                    char symbol = (char) charCode;
                    if (!TextSearch.containsChar(result, symbol)) {
                        int position = TextSearch.indexOf(result, subscript);
                        int basePosition = position - 1;
                        char base = result.charAt(basePosition);
                        List subscriptChars = TextSearch.toCharList("\u2080\u2081\u2082\u2083\u2084\u2085\u2086\u2087\u2088\u2089\u2099\u208a");
                        List plainChars = TextSearch.toCharList("0123456789n+");
                        int charCount = subscriptChars.size();
                        String plain = subscript;
                        for (; charIndex < charCount; charIndex++) {
                            plain = TextReplacer.swapChar(plain, (Character) subscriptChars.get(charIndex), (Character) plainChars.get(charIndex));
                        }
                        Character key = symbol;
                        TextFilter.cacheMap.put(key, "sp.symbols('" + base + "_" + plain + "')");
                        String prefix = result.substring(0, basePosition);
                        Checks.checkValue("substring(...)", prefix);
                        String suffix = result.substring(subscript.length() + position);
                        Checks.checkValue("substring(...)", suffix);
                        result = prefix + symbol + suffix;
                    }
                    attempt++;
                    charIndex = 0;
                }
                charIndex = 0;
            }
            Checks.checkParameter("<this>", result);
            // Function labels from the candidate list that occur in the text are collected and
            // sorted with SortComparator(5). Each is then swapped for an unused placeholder
            // character in that order, so the next step sees one character per call.
            // freePlaceholders needs at least as many entries as there are used names.
            Iterable functions = SympyNames.loadCandidates();
            ArrayList functionNames = new ArrayList<>(IterableUtils.sizeHint(functions));
            for (FunctionTemplate function : (Iterable<FunctionTemplate>) functions) {
                functionNames.add(function.label);
            }
            ArrayList usedNames = new ArrayList<>();
            for (Object name : functionNames) {
                if (TextSearch.contains(result, (String) name)) {
                    usedNames.add(name);
                }
            }
            ArrayList sortedNames = Strings.toArrayList(Collections2.sortedWith(usedNames, new SortComparator(5)));
            List placeholders = SymbolTable.placeholders;
            ArrayList freePlaceholders = new ArrayList<>();
            for (Object placeholder : placeholders) {
                if (!TextSearch.containsChar(result, (Character) placeholder)) {
                    freePlaceholders.add(placeholder);
                }
            }
            int lastName = ListFactory.indices(sortedNames).last;
            if (lastName >= 0) {
                int i = 0;
                while (true) {
                    result = Strings.replaceWithChar(result, (String) sortedNames.get(i), (Character) freePlaceholders.get(i));
                    if (i == lastName) {
                        break;
                    }
                    i++;
                }
            }
            // A placeholder never followed by '[' anywhere in the text gets "[]" after every
            // occurrence, so a function written without arguments becomes a call with an empty
            // list. Placeholders not in the text are unaffected, and the names are put back below.
            for (Character placeholder : (ArrayList<Character>) freePlaceholders) {
                char code = placeholder;
                if (!TextSearch.contains(result, code + "[")) {
                    result = Strings.replaceChar(result, code, code + "[]");
                }
            }
            if (lastName >= 0) {
                int i = 0;
                while (true) {
                    result = Strings.replaceChar(result, (Character) freePlaceholders.get(i), (String) sortedNames.get(i));
                    if (i == lastName) {
                        break;
                    }
                    i++;
                }
            }
            // Annotate each bracket with its argument count, innermost first.
            String arguments;
            int argumentCount;
            String before;
            String after;
            for (; TextSearch.containsChar(result, '['); result = before + "\u266a" + arguments + "\uff0c" + argumentCount + "\u266b" + after) {
                int open = TextSearch.lastIndexOf(result, '[');
                int close = Strings.findClosingBracket(result, open);
                arguments = result.substring(open + 1, close);
                Checks.checkValue("substring(...)", arguments);
                argumentCount = arguments.length() == 0 ? 0 : Strings.splitArguments(arguments).size();
                before = result.substring(0, open);
                Checks.checkValue("substring(...)", before);
                close++;
                after = result.substring(close);
                Checks.checkValue("substring(...)", after);
            }
            String converted = TextReplacer.swapChar(TextReplacer.swapChar(result, '\u266a', '['), '\u266b', ']');
            // Multi-character names in foldedNames fold into the character at the same index of
            // foldChars, so the adjacency passes below see one letter. They stay folded in the
            // returned text.
            int letterCount = foldedNames.size();
            for (int i = 0; i < letterCount; i++) {
                converted = Strings.replaceWithChar(converted, (String) foldedNames.get(i), (Character) foldChars.get(i));
            }
            ArrayList operandChars = Collections2.plus(SymbolTable.digits,
                    Collections2.plus(Collections2.plus(Collections2.plus(Collections2.plus(SymbolTable.latinLower, SymbolTable.latinUpper),
                            SymbolTable.greekLower), SymbolTable.greekUpper), SymbolTable.symbolLetters));
            for (Character letter : (List<Character>) foldChars) {
                char letterChar = letter;
                for (Character operand : (ArrayList<Character>) operandChars) {
                    char operandChar = operand;
                    converted = TextReplacer.replaceAll(converted, "" + operandChar + letterChar, operandChar + "\u639b" + letterChar);
                }
            }
            List leadingChars = ListFactory.listOf(new Character[]{'\uff1d', '\uff1e', '\uff1c', '\u2267', '\u2266', '(', '{', '[',
                    '\uff0c'});
            List signs = ListFactory.listOf(new Character[]{'\uff0b', '\uff0d'});
            for (Character leading : (List<Character>) leadingChars) {
                char leadingChar = leading;
                for (Character sign : (List<Character>) signs) {
                    char signChar = sign;
                    converted = TextReplacer.replaceAll(converted, "" + leadingChar + signChar, leadingChar + "0" + signChar);
                }
            }
            for (Character letter : (List<Character>) foldChars) {
                char letterChar = letter;
                converted = TextReplacer.replaceAll(converted, "]" + letterChar, "]\u639b" + letterChar);
            }
            Checks.checkParameter("<this>", converted);
            return TextReplacer.replaceAll(TextReplacer.replaceAll(TextReplacer.replaceAll(TextReplacer.replaceAll(
                    TextReplacer.swapChar(TextReplacer.swapChar(TextReplacer.swapChar(TextReplacer.swapChar(converted, '\uff0b', '+'),
                    '\uff0d', '-'), '\u00d7', '*'), '\u00f7', '/'), "[", "("), "]", ")"), "{", "("), "}", ")");
        } catch (Throwable thrown) {
            // As in renderCurrentFormula, checked exceptions such as the one for "!!!" reach the
            // caller unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Finds the first content provider answering the emoji font action whose app is a system app,
     * skipping entries without provider info. With no such provider, or when its package cannot be
     * found, null is returned. Otherwise the config wraps a font query for that authority and
     * package, with its signing certificates.
     */
    public static p_2 createEmojiConfig(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Strings.requireNonNull("Package manager required to locate emoji font provider", packageManager);
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        int i = 0;
        Iterator<ResolveInfo> iterator = packageManager.queryIntentContentProviders(intent, 0).iterator();
        p_2 config;
        ProviderInfo providerInfo;
        while (true) {
            boolean hasNext = iterator.hasNext();
            config = null;
            if (!hasNext) {
                providerInfo = null;
                break;
            }
            providerInfo = iterator.next().providerInfo;
            if (providerInfo == null) {
                continue;
            }
            ApplicationInfo applicationInfo = providerInfo.applicationInfo;
            // Only a system provider is accepted.
            if (applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                break;
            }
        }
        FontQuery query;
        if (providerInfo != null) {
            try {
                String authority = providerInfo.authority;
                String packageName = providerInfo.packageName;
                // All the signatures form one certificate set for the query.
                Signature[] signatures = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
                ArrayList certificates = new ArrayList<>();
                int length = signatures.length;
                for (; i < length; i++) {
                    certificates.add(signatures[i].toByteArray());
                }
                List certificateSets = Collections.singletonList(certificates);
                query = new FontQuery(authority, packageName, "emojicompat-emoji-font", certificateSets);
            } catch (PackageManager.NameNotFoundException e) {
                // Log.wtf records the missing package, and the method still returns null.
                Log.wtf("emoji2.text.DefaultEmojiConfig", e);
                query = null;
            }
        } else {
            query = null;
        }
        // config is still null here, so the fallback result is null.
        return query != null ? new p_2(new o_2(context, query)) : config;
    }

    /**
     * Binds one key: typeface and rotation first, then text and click handling by the key's type.
     * String, CalcButton, FunctionTemplate and Character keys get an ActionClickListener whose
     * first argument is 0, 1, 2 or 3 in that order. Only CalcButton also gets a long-click
     * listener, and any other key shows "?" with a listener that does nothing.
     */
    public static final void bindFormulaView(TextView view, Object key) {
        Checks.checkParameter("<this>", view);
        Checks.checkParameter("key", key);
        boolean isTemplate = key instanceof FunctionTemplate;
        Typeface typeface;
        // A template whose label holds "frac" gets the serif face and is turned 90 degrees. Every
        // other key gets the asset font and rotation 0, so a view bound again after showing a
        // fraction key is turned back.
        if (isTemplate && TextSearch.contains(((FunctionTemplate) key).label, "frac")) {
            typeface = Typeface.SERIF;
        } else {
            typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/la-solid-900.ttf");
            Checks.checkValue("createFromAsset(...)", typeface);
        }
        view.setTypeface(typeface);
        if (isTemplate && TextSearch.contains(((FunctionTemplate) key).label, "frac")) {
            view.setRotation(90);
        } else {
            view.setRotation(0);
        }
        if (key instanceof String) {
            String label = (String) key;
            Spanned spanned;
            // The four module prefixes are shown red. Other strings use their display-map name
            // when there is one, and normalizeSymbol styling otherwise.
            if (!label.equals("math.") && !label.equals("cmath.") && !label.equals("sp.") && !label.equals("my.")) {
                if (SympyNames.displayMap().containsKey(label)) {
                    Object displayName = SympyNames.displayMap().get(key);
                    Checks.checkNotNull(displayName);
                    spanned = toSpanned((String) displayName);
                } else {
                    spanned = toSpanned(normalizeSymbol(label));
                }
            } else {
                spanned = toSpanned(wrapRed(Strings.styleLabel(label)));
            }
            view.setText(spanned);
            view.setOnClickListener(new ActionClickListener(0, key));
        } else if (key instanceof CalcButton) {
            view.setText(toSpanned(((CalcButton) key).name));
            view.setOnClickListener(new ActionClickListener(1, key));
            view.setOnLongClickListener(new InvokeLongClickListener(key));
        } else if (isTemplate) {
            String label = ((FunctionTemplate) key).label;
            Spanned spanned;
            // "frac" and "nroot" have fixed key texts; other labels use the display map or
            // normalizeSymbol, as for strings.
            if (Checks.equal(label, "frac")) {
                spanned = toSpanned(normalizeSymbol("\u25a1|\u25a1"));
            } else if (Checks.equal(label, "nroot")) {
                spanned = toSpanned(MathHtml.supPlaceholder + "\u221a");
            } else if (SympyNames.displayMap().containsKey(label)) {
                Object displayName = SympyNames.displayMap().get(label);
                Checks.checkNotNull(displayName);
                // Replacing the label with its display name inside the label itself yields the
                // display name alone.
                spanned = toSpanned(TextReplacer.replaceAll(label, label, (String) displayName));
            } else {
                spanned = toSpanned(normalizeSymbol(label));
            }
            view.setText(spanned);
            view.setOnClickListener(new ActionClickListener(2, key));
        } else if (key instanceof Character) {
            Character character = (Character) key;
            Spanned spanned;
            if (SympyNames.displayMap().containsKey(character)) {
                Object displayName = SympyNames.displayMap().get(key);
                Checks.checkNotNull(displayName);
                spanned = toSpanned((String) displayName);
            } else {
                spanned = toSpanned(String.valueOf(character.charValue()));
            }
            view.setText(spanned);
            view.setOnClickListener(new ActionClickListener(3, key));
        } else {
            view.setText("?");
            view.setOnClickListener(new NoOpClickListener());
        }
    }

    /**
     * Legacy mode parses the font, small and sup tags built by the wrap helpers into styled spans
     * for a TextView.
     */
    public static final Spanned toSpanned(String html) {
        Checks.checkParameter("<this>", html);
        Spanned spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        Checks.checkValue("fromHtml(...)", spanned);
        return spanned;
    }

    /**
     * Pairs view i of dodai with item i of sozai. Paired views are bound and given an equal width
     * share, views without an item collapse to width 0 and weight 0, and items beyond the last
     * view are ignored. Example: five views and three items bind views 0 to 2 and collapse views 3
     * and 4.
     */
    public static final void bindViews(List dodai, List sozai) {
        Checks.checkParameter("dodai", dodai);
        Checks.checkParameter("sozai", sozai);
        StepRange range = ListFactory.indices(sozai);
        int size = dodai.size();
        for (int index = 0; index < size; index++) {
            if (index <= range.last && index >= 0) {
                TextView textView = (TextView) dodai.get(index);
                bindFormulaView(textView, sozai.get(index));
                applyWeightedLayout(textView);
            } else {
                View hiddenView = (TextView) dodai.get(index);
                Checks.checkParameter("<this>", hiddenView);
                hiddenView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f));
            }
        }
    }

    public static final MainActivity getActivity() {
        // Element 0 is the activity. An unset list throws under the name "activities".
        List list = activities;
        if (list == null) {
            Checks.throwUninitialized("activities");
            throw null;
        }
        // Every view-building helper and getTextSize pass through here, so activities must be set
        // before the first key is built.
        return (MainActivity) list.get(0);
    }

    /**
     * Height 0 with the weight lets the parent share its height by weight: rows of 200, 130 and
     * 100 split it in that ratio.
     */
    public static final void setRowWeight(LinearLayout linearLayout, int weight) {
        Checks.checkParameter("<this>", linearLayout);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, weight));
    }

    /**
     * An attribute that points at a color resource is loaded through getColor, and a direct color
     * value is returned from data as is; only a missing attribute falls back to defaultColor.
     */
    public static int resolveColor(Context context, int attr, int defaultColor) {
        TypedValue value = resolveAttribute(context, attr);
        Integer num;
        if (value != null) {
            int resourceId = value.resourceId;
            num = resourceId != 0 ? context.getColor(resourceId) : value.data;
        } else {
            num = null;
        }
        return num != null ? num.intValue() : defaultColor;
    }

    /**
     * Same lookup as resolveColor, but a missing attribute throws with the view's class name
     * instead of falling back.
     */
    public static int resolveViewColor(View view, int attr) {
        Context context = view.getContext();
        TypedValue value = resolveRequiredAttribute(view.getContext(), attr, view.getClass().getCanonicalName());
        int resourceId = value.resourceId;
        return resourceId != 0 ? context.getColor(resourceId) : value.data;
    }

    /**
     * A color resource id is loaded through ColorLists first. With no id, or when that load gives
     * null, the attributes' own getColorStateList decides.
     */
    public static ColorStateList getColorStateList(Context context, StyledAttributes attributes, int index) {
        TypedArray array = (TypedArray) attributes.array;
        if (array.hasValue(index)) {
            int resourceId = array.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = ColorLists.load(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return attributes.getColorStateList(index);
    }

    /**
     * Same order for a raw TypedArray: the resource id through ColorLists first, then
     * TypedArray.getColorStateList, which also turns a plain color into a single-color list.
     */
    public static ColorStateList getColorStateListFromArray(Context context, TypedArray a, int index) {
        if (a.hasValue(index)) {
            int resourceId = a.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = ColorLists.load(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return a.getColorStateList(index);
    }

    public static final String simplifyFormula(String formula) {
        Checks.checkParameter("<this>", formula);
        return TextReplacer.replaceAll(TextReplacer.replaceAll(TextReplacer.replaceAll(TextReplacer.replaceAll(TextReplacer.replaceAll(TextReplacer.replaceAll(TextReplacer.replaceAll(Strings.replaceWithChar(Strings.replaceWithChar(Strings.replaceWithChar(Strings.replaceWithChar(formula, "frac|[\uff0c]", '|'), "frac|[]", '|'), "\u221a|[]", '|'), "^|{}", '|'), "frac[\uff0c]", ""), "frac[]", ""), "\u221a[]", ""), "^{}", ""), "[]", ""), "{}", ""), "()", "");
    }

    /**
     * Drawables come through the shared DrawableManager instance.
     */
    public static Drawable getDrawable(Context context, int resId) {
        return DrawableManager.get().getDrawable(context, resId);
    }

    /**
     * A resource id goes through getDrawable first; with no id, or a null drawable,
     * TypedArray.getDrawable decides.
     */
    public static Drawable getDrawableFromArray(Context context, TypedArray a, int index) {
        if (a.hasValue(index)) {
            int resourceId = a.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable drawable = getDrawable(context, resourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return a.getDrawable(index);
    }

    /**
     * Looked up by reflection, so the code also runs where android.text.EmojiConsistency does not
     * exist. Any failure, such as a missing class or method, gives an empty set, as does a null
     * result.
     */
    public static Set getEmojiConsistencySet() {
        try {
            Object result = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet", null)
                    .invoke(null, null);
            if (result == null) {
                return Collections.emptySet();
            }
            Set set = (Set) result;
            Iterator it = set.iterator();
            // Any element that is not a code point array invalidates the whole set.
            do {
                if (!it.hasNext()) {
                    return set;
                }
            } while (it.next() instanceof int[]);
            set = Collections.emptySet();
            return set;
        } catch (Throwable ignored) {
            return Collections.emptySet();
        }
    }

    // Converts an infix expression into a list of postfix tokens (shunting-yard).
    public static final List toPostfix(String equation, ArrayList foldedNames, List foldChars) {
        String expression = equation;
        char lastChar = equation.charAt(TextSearch.lastIndex(equation));
        if (lastChar != '\u2266' && lastChar != '\u2267') {
            switch (lastChar) {
                case '\uff1c':
                case '\uff1d':
                case '\uff1e':
                    expression = equation.concat("0");
                    break;
                default:
                    break;
            }
        } else {
            expression = equation.concat("0");
        }
        for (Character signCharacter : (List<Character>) ListFactory.listOf(new Character[]{'=', '\uff1d', '\uff1e', '\u2267',
                '\uff1c', '\u2266', '\uff0c'})) {
            char sign = signCharacter;
            expression = TextReplacer.replaceAll(TextReplacer.replaceAll(Strings.replaceWithChar(TextReplacer.replaceAll(expression,
                    sign + "-", sign + "0-"), "\uff0c\uff0c", '\uff0c'), "\uff1d-", "\uff1d0-"), "\uff0c-", "\uff0c0-");
        }
        for (int digit = 0; digit < 10; digit++) {
            for (Character letterCharacter : (List<Character>) foldChars) {
                char letter = letterCharacter;
                expression = TextReplacer.replaceAll(expression, "" + digit + letter, digit + "\u639b" + letter);
            }
        }
        Checks.checkParameter("<this>", expression);
        ArrayList letters = Collections2.plus(Collections2.plus(Collections2.plus(Collections2.plus(SymbolTable.latinLower,
                SymbolTable.latinUpper), SymbolTable.greekLower), SymbolTable.greekUpper), SymbolTable.symbolLetters);
        CharSpan digits = SymbolTable.digits;
        // One string of every operand character, used below to decide whether a character extends
        // the current token.
        String operandChars = Strings.joinWith(Collections2.plus(letters, digits), "");
        ArrayList output = new ArrayList<>();
        ArrayList operators = new ArrayList<>();
        ArrayList usedDigits = new ArrayList<>();
        // Only the digits and letters that occur in the text are kept, so the pair rewrites below
        // loop over fewer characters.
        Iterator iterator = digits.iterator();
        while (true) {
            CharSpanIterator spanIterator = (CharSpanIterator) iterator;
            if (!spanIterator.hasMore) {
                break;
            }
            Object next = spanIterator.next();
            if (TextSearch.containsChar(expression, (Character) next)) {
                usedDigits.add(next);
            }
        }
        ArrayList letterChars = Collections2.plus(Collections2.plus(Collections2.plus(Collections2.plus(SymbolTable.latinLower,
                SymbolTable.latinUpper), SymbolTable.greekLower), SymbolTable.greekUpper), SymbolTable.symbolLetters);
        // The characters that stand for subscripted symbols are letters too: "2aₙ" is 2·aₙ.
        letterChars.addAll(TextFilter.cacheMap.keySet());
        ArrayList usedLetters = new ArrayList<>();
        for (Object next2 : letterChars) {
            if (TextSearch.containsChar(expression, (Character) next2)) {
                usedLetters.add(next2);
            }
        }
        char first = expression.charAt(0);
        if (first != '+') {
            if (first == '-') {
                String rest = expression.substring(1);
                Checks.checkValue("substring(...)", rest);
                expression = "(-1)\u639b".concat(rest);
            }
        } else {
            expression = expression.substring(1);
            Checks.checkValue("substring(...)", expression);
        }
        // Repeats until no sign pair is left, because one pass can leave a new pair: "1++++2"
        // becomes "1++2" after one pass and "1+2" after the next.
        for (; TextSearch.contains(expression, "++") || TextSearch.contains(expression, "--") || TextSearch.contains(expression, "+-")
                || TextSearch.contains(expression, "-+"); expression = TextReplacer.replaceAll(TextReplacer.replaceAll(
                TextReplacer.replaceAll(TextReplacer.replaceAll(expression, "++", "+"), "--", "+"), "+-", "-"), "-+", "-")) {
        }
        // "(+" drops the plus, "(-" gets a 0, and ")(" becomes an explicit product.
        String normalized = TextReplacer.replaceAll(TextReplacer.replaceAll(TextReplacer.replaceAll(expression, "(+", "("), "(-",
                "(0-"), ")(", ")\u639b(");
        for (Character digitCharacter : (ArrayList<Character>) usedDigits) {
            char digitChar = digitCharacter;
            normalized = TextReplacer.replaceAll(TextReplacer.replaceAll(normalized, digitChar + "(", digitChar + "\u639b("),
                    ")" + digitChar, ")^" + digitChar);
        }
        // For letters present, a letter before '(' or after ')' is multiplied.
        for (Character letterCharacter : (ArrayList<Character>) usedLetters) {
            char letterChar = letterCharacter;
            normalized = TextReplacer.replaceAll(TextReplacer.replaceAll(normalized, letterChar + "(", letterChar + "\u639b("),
                    ")" + letterChar, ")\u639b" + letterChar);
        }
        for (Character digitCharacter : (ArrayList<Character>) usedDigits) {
            char digitChar = digitCharacter;
            for (Character letterCharacter : (ArrayList<Character>) usedLetters) {
                char letterChar = letterCharacter;
                normalized = TextReplacer.replaceAll(TextReplacer.replaceAll(normalized, "" + digitChar + letterChar,
                        digitChar + "\u639b" + letterChar), "" + letterChar + digitChar, letterChar + "^" + digitChar);
            }
        }
        for (Character firstCharacter : (ArrayList<Character>) usedLetters) {
            char firstLetter = firstCharacter;
            for (Character secondCharacter : (ArrayList<Character>) usedLetters) {
                char secondLetter = secondCharacter;
                normalized = TextReplacer.replaceAll(normalized, "" + firstLetter + secondLetter, firstLetter + "\u639b" + secondLetter);
            }
        }
        Iterator chars = TextSearch.toCharList(normalized).iterator();
        tokens:
        while (true) {
            String token = "";
            while (chars.hasNext()) {
                Character ch = (Character) chars.next();
                char current = ch;
                LinkedHashMap symbols = TextFilter.cacheMap;
                if (symbols.containsKey(ch)) {
                    Object symbol = symbols.get(ch);
                    Checks.checkNotNull(symbol);
                    output.add(symbol);
                    continue;
                }
                if (current == ' ') {
                    continue;
                }
                if (current == '.') {
                    token = token + current;
                    continue;
                }
                if (TextSearch.containsChar(operandChars, current)) {
                    token = token + current;
                    continue;
                }
                if (current == '\u221e') {
                    token = token + current;
                    continue;
                }
                if (current == '\uff0c') {
                    output.add(token);
                    while (!operators.isEmpty() && ((Character) Strings.last(operators)).charValue() != '(') {
                        Object top = Strings.last(operators);
                        operators.remove(operators.size() - 1);
                        output.add(top);
                    }
                    // Jumps to the outer loop, which starts a fresh empty token; empty tokens
                    // pushed this way are filtered out at the end.
                    continue tokens;
                }
                if (current == '(') {
                    operators.add(ch);
                    continue;
                }
                if (current == ')') {
                    output.add(token);
                    while (!operators.isEmpty()) {
                        Object top = Strings.last(operators);
                        operators.remove(operators.size() - 1);
                        Character topChar = (Character) top;
                        if (topChar.charValue() == '(') {
                            break;
                        }
                        output.add(topChar);
                    }
                    continue tokens;
                }
                output.add(token);
                while (!operators.isEmpty() && ((Character) Strings.last(operators)).charValue() != '(') {
                    Character top = (Character) Strings.last(operators);
                    char topChar = top;
                    List comparisonOps = OperatorSets.comparisonOps;
                    List additiveOps = OperatorSets.additiveOps;
                    List multiplicativeOps = OperatorSets.multiplicativeOps;
                    List combinatorialOps = OperatorSets.combinatorialOps;
                    int currentPriority = 80;
                    int topPriority = topChar == '^' ? 80
                            : topChar == '\u639b' ? 71
                            : combinatorialOps.contains(top) ? 51
                            : multiplicativeOps.contains(top) ? 41
                            : additiveOps.contains(top) ? 31 : comparisonOps.contains(top) ? 21 : topChar == '(' ? 11 : 5001;
                    if (current != '^') {
                        if (current == '\u639b') {
                            currentPriority = 70;
                        } else if (combinatorialOps.contains(ch)) {
                            currentPriority = 50;
                        } else if (multiplicativeOps.contains(ch)) {
                            currentPriority = 40;
                        } else if (additiveOps.contains(ch)) {
                            currentPriority = 30;
                        } else if (comparisonOps.contains(ch)) {
                            currentPriority = 20;
                        } else if (current == '(') {
                            currentPriority = 10;
                        } else {
                            currentPriority = 5000;
                        }
                    }
                    if (topPriority <= currentPriority) {
                        break;
                    }
                    Object popped = Strings.last(operators);
                    operators.remove(operators.size() - 1);
                    output.add(popped);
                }
                operators.add(ch);
                continue tokens;
            }
            // End of input: flush the last token, then pop the remaining operators top first by
            // reversing the stack.
            output.add(token);
            Collections.reverse(operators);
            for (Character operator : (ArrayList<Character>) operators) {
                output.add(operator);
            }
            Iterable pieces = Strings.splitOn(TextReplacer.swapChar(TextReplacer.swapChar(Strings.joinWithChar(output, '\u266a'),
                    '\u639b', '*'), '\u00f7', '/'), '\u266a');
            ArrayList nonEmpty = new ArrayList<>();
            for (Object piece : pieces) {
                if (((String) piece).length() > 0) {
                    nonEmpty.add(piece);
                }
            }
            String joined = Strings.joinWithChar(Collections2.toList(nonEmpty), '\u266a');
            // Each character of foldChars is turned back into the name at the same index of
            // foldedNames. foldChars must be at least as long as foldedNames.
            int letterCount = foldedNames.size();
            for (int i = 0; i < letterCount; i++) {
                joined = Strings.replaceChar(joined, (Character) foldChars.get(i), (String) foldedNames.get(i));
            }
            // Returns the tokens in postfix order, with symbols and names restored.
            return Strings.splitOn(joined, '\u266a');
        }
    }

    public static final String wrapRed(Object text) {
        Checks.checkParameter("<this>", text);
        // renderCurrentFormula strips these exact tags by rebuilding them with empty text, so tag format
        // changes must stay matched there.
        return "<font color=\"#ff0000\">" + text + "</font>";
    }

    /**
     * Its opening tag is stripped in renderCurrentFormula's LaTeX cleanup the same way as the red
     * one's.
     */
    public static final String wrapBlue(Object text) {
        return "<font color=\"#0000ff\">" + text + "</font>";
    }

    /**
     * Used for the brackets in the HTML formula view; its opening tag is stripped in the LaTeX
     * path too.
     */
    public static final String wrapGray(String text) {
        return "<font color=\"#cccccc\">" + text + "</font>";
    }

    /**
     * Same unset check as getActivity, so a null layouts list never reaches the caller.
     */
    public static final List getLayout() {
        ArrayList list = layouts;
        if (list == null) {
            Checks.throwUninitialized("layouts");
            throw null;
        }
        return list;
    }

    /**
     * Float.parseFloat trims surrounding spaces and throws NumberFormatException for text that is
     * not a number; 0 and 1 themselves are allowed.
     */
    public static float parseControlPoint(String[] pointsArray, int index) {
        float value = Float.parseFloat(pointsArray[index]);
        if (value < 0.0F || value > 1.0F) {
            throw new IllegalArgumentException("Motion easing control point value must be between 0 and 1; instead got: "
                    + value);
        }
        return value;
    }

    /**
     * The static helpers above never call these abstract methods; each subclass gives them its own
     * behavior.
     */
    public abstract void onLoadFailed(Throwable error);

    public abstract View findView(int id);

    public abstract void onFontRequestFailed(int reason);

    public abstract void onFontRetrieved(Typeface typeface, boolean synchronous);

    public abstract boolean hasView();

    public abstract void onLoaded(r_2 repo);

    public abstract Object parseResult(int resultCode, Intent intent);

    /**
     * These take the waiter or future they change as an argument instead of reading a field, so
     * one instance can act on any number of futures.
     */
    public abstract void setNext(WaitNode waiter, WaitNode next);

    public abstract void setThread(WaitNode waiter, Thread thread);

    public abstract boolean compareAndSetListeners(PendingFuture future, ListenerNode listener);

    public abstract boolean compareAndSetValue(PendingFuture future, Object expected, Object update);

    public abstract boolean compareAndSetWaiters(PendingFuture future, WaitNode expected, WaitNode update);

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write throw sneakyThrow(t), which ends the
        // catch block; the method itself always throws and never returns.
        throw (T) thrown;
    }
}
