/*
 * Builds the on-screen formula keypad layouts as lists of rows, where a row is a list that mixes
 * Character, String, FunctionTemplate and CalcButton keys. The static block assembles four shared
 * seven-key rows, and combineKeyRows appends them after the rows each keypad method supplies, so
 * most layouts end with the same four rows. setKeyRows installs a layout in KeypadState.keyRows,
 * padding it to ten rows, binds each view row in CalcState.tenkeyRows to the key row at the same
 * index and then triggers a relayout. The is* predicates work out which letter layout is installed
 * by reading the first key of the first two installed rows.
 */
package app.formula;

import app.calc2.CalcAction;
import app.calc2.CalcButton;
import app.calc2.FunctionTemplate;
import app.calc2.SymbolTable;
import app.calc2.SympyNames;
import collections.Collections2;
import collections.IterableUtils;
import collections.ListFactory;
import format.Format;
import range.Progression;
import range.StepIterator;
import range.StepRange;
import runtime.Checks;
import text.Labels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Declared abstract and made only of static members, so it is used as a holder of layouts and is
 * never instantiated.
 */
public abstract class MathKeypads {

    /**
     * Field initializers and static blocks run in textual order, so this list exists before the
     * static block below runs; it is reused as the final given row by functionKeypad and by
     * several categories.
     */
    public static final List variableKeys = ListFactory.listOf(new Character[]{'a', 'b', 'c', 'd', 'x', 'y', 'z'});
    /**
     * Each of these five standard rows holds seven keys and is assigned exactly once in the static
     * block. numericKeys and numericKeysDivide differ only in their sixth key; combineKeyRows uses
     * numericKeysDivide, while the integer category in categoryKeypads uses numericKeys directly.
     */
    public static final List numericKeys;
    public static final List numericKeysDivide;
    public static final List greekKeys;
    public static final List letterKeys;
    public static final List bottomKeys;

    static {
        // Rows filled through Object arrays and rows built through listOf varargs both end up as
        // seven-entry lists.
        Object[] bottomRow = new Object[7];
        CalcButton iconKey = new CalcButton("<big>\uf1ec</big>", new CalcAction(10));
        Object[] greekRow = new Object[7];
        // The two templates are created before the rows that use them; each one is the seventh key
        // of the greek and letter rows.
        FunctionTemplate powerTemplate = new FunctionTemplate("^", "^{|}");
        FunctionTemplate bracketTemplate = new FunctionTemplate("( )", "(|)");
        // The first key of the number row is a CalcButton with action 11, labelled with the same
        // text that later serves as the first category key in categoryKeypads.
        numericKeys = ListFactory.listOf(new CalcButton(Labels.markup("\u2a0d(x)"), new CalcAction(11)),
                SympyNames.template("\u221a"), '7', '8', '9', '\u2a38', SympyNames.template("frac"));
        numericKeysDivide = ListFactory.listOf(new CalcButton(Labels.markup("\u2a0d(x)"), new CalcAction(11)),
                SympyNames.template("\u221a"), '7', '8', '9', '\u00f7', SympyNames.template("frac"));
        greekRow[0] = new CalcButton(Labels.markup("\u03b1\u03b2\u03b3"), new CalcAction(13));
        greekRow[1] = '\uff1c';
        greekRow[2] = '4';
        greekRow[3] = '5';
        greekRow[4] = '6';
        greekRow[5] = '\u00d7';
        greekRow[6] = powerTemplate;
        greekKeys = ListFactory.listOf(greekRow);
        letterKeys = ListFactory.listOf(new CalcButton(Labels.markup("abc"), new CalcAction(12)), '\uff1e', '1', '2',
                '3', '\uff0d', bracketTemplate);
        // The bottom row's first key is the only key in the standard rows that carries two
        // CalcAction values, like the control keys do.
        bottomRow[0] = new CalcButton("a", new CalcAction(14), new CalcAction(0));
        bottomRow[1] = '\uff1d';
        bottomRow[2] = '0';
        bottomRow[3] = '.';
        bottomRow[4] = '\uff0c';
        bottomRow[5] = '\uff0b';
        bottomRow[6] = iconKey;
        bottomKeys = ListFactory.listOf(bottomRow);
    }

    /**
     * Returns nine rows: five given rows followed by the four standard rows. The first row mixes
     * three FunctionTemplate keys with three plain String keys, and the fourth row has nine
     * Character keys; every call creates new template objects, while variableKeys and the standard
     * rows are shared.
     */
    public static final List functionKeypad() {
        return combineKeyRows(ListFactory.listOf(new FunctionTemplate("exp"), new FunctionTemplate("log"),
                        new FunctionTemplate("log10"), "math.", "cmath.", "sp."),
                ListFactory.listOf(new FunctionTemplate[]{new FunctionTemplate("sinh"), new FunctionTemplate("cosh"),
                        new FunctionTemplate("tanh"), new FunctionTemplate("asinh"), new FunctionTemplate("acosh"),
                        new FunctionTemplate("atanh")}),
                ListFactory.listOf(new FunctionTemplate[]{new FunctionTemplate("sin"), new FunctionTemplate("cos"),
                        new FunctionTemplate("tan"), new FunctionTemplate("asin"), new FunctionTemplate("acos"),
                        new FunctionTemplate("atan")}),
                ListFactory.listOf(new Character[]{SymbolTable.eulerSymbol, SymbolTable.imaginarySymbol,
                        SymbolTable.REAL_PART, SymbolTable.IMAGINARY_PART, SymbolTable.piSymbol, SymbolTable.THETA,
                        SymbolTable.PHI, SymbolTable.RADIAN_MARK, '\u00b0'}), variableKeys);
    }

    /**
     * Returns a single row of six CalcButtons, not a full layout, since it does not go through
     * combineKeyRows. Every button gets a first and a second action; action 19 is the second
     * action of three of the buttons.
     */
    public static final List controlKeys() {
        return ListFactory.listOf(new CalcButton[]{new CalcButton("\uf146", new CalcAction(9), new CalcAction(19)),
                new CalcButton("\uf0fe", new CalcAction(20), new CalcAction(19)),
                new CalcButton("\uf060", new CalcAction(21), new CalcAction(22)),
                new CalcButton("\uf061", new CalcAction(23), new CalcAction(24)),
                new CalcButton("<big>\uf55a</big>", new CalcAction(25), new CalcAction(26)),
                new CalcButton(FormulaRenderer.wrapRed("C"), new CalcAction(18), new CalcAction(19))});
    }

    /**
     * Builds three rows from inclusive code point ranges, 945 through 953 (9 keys), 954 through
     * 962 (9 keys) and 963 through 969 (7 keys). The third row then gets piSymbol and a fresh
     * shift key, which brings it to 9 keys, and combineKeyRows adds the standard rows, for seven
     * rows in all.
     */
    public static final List greekLowerKeypad() {
        Progression firstRange = new StepRange(945, 953, 1);
        ArrayList firstRow = new ArrayList<>(IterableUtils.sizeHint(firstRange));
        Iterator iterator = firstRange.iterator();
        // The iterator is cast to StepIterator so that its hasNext field and primitive nextInt can
        // be read; a range whose iterator is not a StepIterator would throw ClassCastException
        // here.
        while (((StepIterator) iterator).hasNext) {
            int code = ((StepIterator) iterator).nextInt();
            // Guards the narrowing cast to char, which would otherwise wrap silently, so that
            // 65536 would become 0. Every constant code used here lies inside 0 to 65535, so this
            // check passes.
            if (code < 0 || code > 65535) {
                throw new IllegalArgumentException(Format.concat("Invalid Char code: ", code));
            }
            firstRow.add(Character.valueOf((char) code));
        }
        Progression secondRange = new StepRange(954, 962, 1);
        ArrayList secondRow = new ArrayList<>(IterableUtils.sizeHint(secondRange));
        Iterator iterator1 = secondRange.iterator();
        while (((StepIterator) iterator1).hasNext) {
            int code = ((StepIterator) iterator1).nextInt();
            if (code < 0 || code > 65535) {
                throw new IllegalArgumentException(Format.concat("Invalid Char code: ", code));
            }
            secondRow.add(Character.valueOf((char) code));
        }
        Progression thirdRange = new StepRange(963, 969, 1);
        ArrayList thirdRow = new ArrayList<>(IterableUtils.sizeHint(thirdRange));
        Iterator iterator2 = thirdRange.iterator();
        while (((StepIterator) iterator2).hasNext) {
            int code = ((StepIterator) iterator2).nextInt();
            if (code < 0 || code > 65535) {
                throw new IllegalArgumentException(Format.concat("Invalid Char code: ", code));
            }
            thirdRow.add(Character.valueOf((char) code));
        }
        // Collections2.plus yields the third row followed by the two extra keys, and that list is
        // passed as the last given row.
        return combineKeyRows(firstRow, secondRow,
                Collections2.plus(thirdRow, ListFactory.listOf(SymbolTable.piSymbol, shiftKey())));
    }

    /**
     * Returns seven rows: three rows of ten keys, then the four standard rows. The second row ends
     * in a red-wrapped CalcButton with action 15, and the third row ends with eulerSymbol,
     * imaginarySymbol and a new shift key. isQwertyLower recognises this layout by 'q' at the
     * start of the first row.
     */
    public static final List qwertyLowerKeypad() {
        return combineKeyRows(ListFactory.listOf(new Character[]{'q', 'w', 'e', 'r', 't', 'y', 'u', 'i', 'o', 'p'}),
                ListFactory.listOf('a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l',
                        new CalcButton(FormulaRenderer.wrapRed("\uf15d"), new CalcAction(15))),
                ListFactory.listOf('z', 'x', 'c', 'v', 'b', 'n', 'm', SymbolTable.eulerSymbol, SymbolTable.imaginarySymbol,
                        shiftKey()));
    }

    /**
     * Same shape as the qwerty layout, but in alphabetical order, with action 16 on the second
     * row's button. The first two rows start with 'a' and 'k', which is exactly what
     * isAlphabetLower checks and why isVariableKeypad rejects a second row starting with 'k'.
     */
    public static final List alphabetLowerKeypad() {
        return combineKeyRows(ListFactory.listOf(new Character[]{'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j'}),
                ListFactory.listOf('k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's',
                        new CalcButton(FormulaRenderer.wrapRed("\uf074"), new CalcAction(16))),
                ListFactory.listOf('t', 'u', 'v', 'w', 'x', 'y', 'z', SymbolTable.eulerSymbol, SymbolTable.imaginarySymbol,
                        shiftKey()));
    }

    /**
     * Builds every category layout from scratch on each call and returns them keyed by their label
     * strings. All ten keys are distinct, so the map has ten entries.
     */
    public static final Map categoryKeypads() {
        // The array is filled at the end in category order, and Kotlin's mapOf keeps that order
        // when iterating, so consumers see the categories in positions 0 through 9.
        Pair[] categories = new Pair[10];
        List functionKeys = functionKeypad();
        Pair functionCategory = new Pair("\u2a0d(x)", functionKeys);
        // The integer category lists its seven rows directly instead of calling combineKeyRows, so
        // it ends with numericKeys rather than numericKeysDivide.
        List integerSolveKeys = ListFactory.listOf(new FunctionTemplate[]{new FunctionTemplate("\u6574\u6570\u89e3"),
                new FunctionTemplate("\u6b63\u6574\u6570\u89e3"), new FunctionTemplate("\u8ca0\u6574\u6570\u89e3"),
                new FunctionTemplate("\u975e\u6b63\u6574\u6570\u89e3"),
                new FunctionTemplate("\u975e\u8ca0\u6574\u6570\u89e3")});
        List integerToolKeys = ListFactory.listOf(new FunctionTemplate[]{SympyNames.template("\u7d20\u6570"),
                new FunctionTemplate("\u7d20\u56e0\u6570\u5206\u89e3"), new FunctionTemplate("my.gcd"),
                new FunctionTemplate("\u62e1\u5f35gcd"), new FunctionTemplate("\u767e\u4e94\u6e1b\u7b97"),
                new FunctionTemplate("\u5408\u540c\u5f0f")});
        // The same static list object is reused as the last given row of the integer,
        // trigonometry, calculus and expand categories.
        List variables = MathKeypads.variableKeys;
        List integerKeys = ListFactory.listOf(new List[]{integerSolveKeys, integerToolKeys, variables, numericKeys,
                MathKeypads.greekKeys, MathKeypads.letterKeys, bottomKeys});
        Pair integerCategory = new Pair("\u6574\u6570", integerKeys);
        // Two given rows of four templates, plus the four standard rows, make six rows.
        List fractionKeys = combineKeyRows(ListFactory.listOf(new FunctionTemplate[]{
                        new FunctionTemplate("\u5e2f\u5206\u6570"), new FunctionTemplate("\u9023\u5206\u6570"),
                        SympyNames.template("\u8fd1\u4f3c\u5206\u6570"), SympyNames.template("\u5358\u4f4d\u5206\u6570")}),
                ListFactory.listOf(new FunctionTemplate[]{new FunctionTemplate("\u5c0f\u6570"),
                        new FunctionTemplate("\u5206\u6570"), new FunctionTemplate("\u901a\u5206"),
                        new FunctionTemplate("\u6709\u7406\u5316")}));
        Pair fractionCategory = new Pair("\u5206\u6570", fractionKeys);
        // The third sequence row mixes String keys, Character keys and a template built from the
        // string form of sigmaSymbol; the category has seven rows.
        List sequenceKeys = combineKeyRows(ListFactory.listOf(new FunctionTemplate[]{
                        SympyNames.template("\u6f38\u5316\u5f0f(2\u9805\u9593)"),
                        SympyNames.template("\u6f38\u5316\u5f0f(3\u9805\u9593)"),
                        SympyNames.template("\u6f38\u5316\u5f0f(\u9023\u7acb)")}),
                ListFactory.listOf(new FunctionTemplate[]{SympyNames.template("\u6570\u5217(\u4e00\u822c\u9805)"),
                        SympyNames.template("\u6570\u5217(2\u9805\u9593)"),
                        SympyNames.template("\u6570\u5217(3\u9805\u9593)")}),
                ListFactory.listOf("a\u2099", "a\u2099\u208a\u2081", "b\u2099", 'n',
                        SympyNames.template(String.valueOf(SymbolTable.sigmaSymbol)), 'k', '\u221e'));
        Pair sequenceCategory = new Pair("\u6570\u5217", sequenceKeys);
        // Three given rows of template keys, giving seven rows in total.
        List statisticsKeys = combineKeyRows(ListFactory.listOf(new FunctionTemplate[]{
                        SympyNames.template("\u3055\u3044\u3053\u308d"), SympyNames.template("\u786c\u8ca8")}),
                ListFactory.listOf(new FunctionTemplate[]{SympyNames.template("\u78ba\u7387"),
                        SympyNames.template("\u78ba\u7387\u5206\u5e03"),
                        SympyNames.template("\u78ba\u7387\u5206\u5e03\u8868"),
                        SympyNames.template("\u4e8c\u9805\u5206\u5e03"),
                        SympyNames.template("\u6b63\u898f\u5206\u5e03"),
                        SympyNames.template("\u6b63\u898f\u5206\u5e03\u8868")}),
                ListFactory.listOf(new FunctionTemplate[]{SympyNames.template("\u5e73\u5747"),
                        SympyNames.template("\u671f\u5f85\u5024"), SympyNames.template("\u5171\u5206\u6563"),
                        SympyNames.template("\u5206\u6563"), SympyNames.template("\u6a19\u6e96\u504f\u5dee"),
                        SympyNames.template("\u76f8\u95a2\u4fc2\u6570")}));
        Pair statisticsCategory = new Pair("\u7d71\u8a08", statisticsKeys);
        // A single row of three templates, plus the four standard rows, makes five rows.
        List triangleKeys = combineKeyRows(ListFactory.listOf(new FunctionTemplate[]{
                new FunctionTemplate("\u8fba\u8fba\u8fba"), new FunctionTemplate("\u8fba\u89d2\u8fba"),
                new FunctionTemplate("\u89d2\u8fba\u89d2")}));
        Pair triangleCategory = new Pair("\u4e09\u89d2\u5f62", triangleKeys);
        List trigToolKeys = ListFactory.listOf(new FunctionTemplate[]{new FunctionTemplate("\u7a4d\u548c"),
                new FunctionTemplate("\u548c\u7a4d"), new FunctionTemplate("\u5408\u6210"),
                SympyNames.template("\u5fae\u5206"), SympyNames.template("\u7a4d\u5206"),
                new FunctionTemplate("\u4e09\u89d2\u65b9\u7a0b\u5f0f")});
        List trigRewriteKeys = ListFactory.listOf(new FunctionTemplate[]{new FunctionTemplate("sin\u306b"),
                new FunctionTemplate("cos\u306b"), new FunctionTemplate("exp\u306b"),
                new FunctionTemplate("sin\u207f\u03b8\u3092cos\u207f\u03b8\u306b"),
                new FunctionTemplate("cos\u207f\u03b8\u3092sin\u207f\u03b8\u306b"),
                new FunctionTemplate("\u500d\u89d2\u306b")});
        List hyperbolicKeys = ListFactory.listOf(new FunctionTemplate[]{new FunctionTemplate("sinh"),
                new FunctionTemplate("cosh"), new FunctionTemplate("tanh"), new FunctionTemplate("asinh"),
                new FunctionTemplate("acosh"), new FunctionTemplate("atanh")});
        List trigKeys = ListFactory.listOf(new FunctionTemplate[]{new FunctionTemplate("sin"),
                new FunctionTemplate("cos"), new FunctionTemplate("tan"), new FunctionTemplate("asin"),
                new FunctionTemplate("acos"), new FunctionTemplate("atan")});
        // Six given rows plus the four standard rows give ten rows, the largest category here and
        // exactly the number setKeyRows pads to.
        List trigonometryKeys = combineKeyRows(trigToolKeys, trigRewriteKeys, hyperbolicKeys, trigKeys,
                ListFactory.listOf(new Character[]{SymbolTable.eulerSymbol, SymbolTable.imaginarySymbol, SymbolTable.piSymbol,
                        SymbolTable.THETA, SymbolTable.PHI, SymbolTable.RADIAN_MARK, '\u00b0'}), variables);
        Pair trigonometryCategory = new Pair("\u4e09\u89d2\u95a2\u6570", trigonometryKeys);
        List calculusToolKeys = ListFactory.listOf(new FunctionTemplate[]{SympyNames.template("\u5fae\u5206"),
                SympyNames.template("\u7a4d\u5206"), SympyNames.template("\u5fae\u5206\u65b9\u7a0b\u5f0f"),
                SympyNames.template("\u95a2\u6570"), SympyNames.template("\u2a0d(x)"), SympyNames.template("y(x)")});
        List elementaryKeys = ListFactory.listOf(new FunctionTemplate[]{new FunctionTemplate("sin"),
                new FunctionTemplate("cos"), new FunctionTemplate("tan"), new FunctionTemplate("exp"),
                new FunctionTemplate("log"), new FunctionTemplate("log10")});
        // Four given rows, with the symbol row extended by two extra characters compared with the
        // trigonometry one, give eight rows.
        List calculusKeys = combineKeyRows(calculusToolKeys, elementaryKeys,
                ListFactory.listOf(new Character[]{SymbolTable.eulerSymbol, SymbolTable.imaginarySymbol, SymbolTable.piSymbol,
                        SymbolTable.THETA, SymbolTable.PHI, SymbolTable.RADIAN_MARK, '\u00b0', '\u2032', '\u221e'}),
                variables);
        Pair calculusCategory = new Pair("\u5fae\u5206\u7a4d\u5206", calculusKeys);
        // The first row holds plain String keys and the fourth holds ten Character keys; together
        // with the standard rows this makes eight rows.
        List miscKeys = combineKeyRows(ListFactory.listOf(new String[]{"sys.version", "sp.__version__"}),
                ListFactory.listOf(new Character[]{'\u25cb', '\u25b3', '\u25a1', '_', '\u6539'}),
                ListFactory.listOf(SympyNames.template("\u00b3\u221a"), SympyNames.template("\u2074\u221a"),
                        SympyNames.template("\u207f\u221a"), SymbolTable.ABS_BAR, SymbolTable.PERCENT, '!'),
                ListFactory.listOf(new Character[]{'\u2080', '\u2081', '\u2082', '\u2083', '\u2084', '\u2085',
                        '\u2086', '\u2087', '\u2088', '\u2089'}));
        Pair miscCategory = new Pair("\u8272\u3005", miscKeys);
        List expandToolKeys = ListFactory.listOf(new FunctionTemplate[]{new FunctionTemplate("\u4ee3\u5165"),
                new FunctionTemplate("\u884c\u5217"), SympyNames.template("\u5e73\u65b9\u5b8c\u6210"),
                new FunctionTemplate("1\u70b9\u30fb\u50be\u304d"), new FunctionTemplate("2\u70b9")});
        List expandFormKeys = ListFactory.listOf(new FunctionTemplate[]{new FunctionTemplate("\u5206\u6570"),
                new FunctionTemplate("\u56e0\u6570\u5206\u89e3"), new FunctionTemplate("\u5c55\u958b"),
                new FunctionTemplate("\u89e3"), new FunctionTemplate("\u901a\u5206")});
        // Four given rows, giving eight rows in total.
        List expandKeys = combineKeyRows(expandToolKeys, expandFormKeys,
                ListFactory.listOf(new Character[]{SymbolTable.eulerSymbol, SymbolTable.imaginarySymbol, SymbolTable.piSymbol,
                        SymbolTable.THETA, SymbolTable.PHI, SymbolTable.RADIAN_MARK, '\u00b0'}), variables);
        Pair expandCategory = new Pair("\u5c55\u958b", expandKeys);
        categories[0] = functionCategory;
        categories[1] = integerCategory;
        categories[2] = fractionCategory;
        categories[3] = sequenceCategory;
        categories[4] = statisticsCategory;
        categories[5] = triangleCategory;
        categories[6] = trigonometryCategory;
        categories[7] = calculusCategory;
        categories[8] = miscCategory;
        categories[9] = expandCategory;
        return MapsKt.mapOf(categories);
    }

    /**
     * One row of seven uppercase keys plus the standard rows makes five rows. Its second row is
     * numericKeysDivide, which starts with a CalcButton, so none of the is* predicates match this
     * layout.
     */
    public static final List upperVariableKeypad() {
        return combineKeyRows(ListFactory.listOf(new Character[]{'A', 'B', 'C', 'D', 'X', 'Y', 'Z'}));
    }

    public static final List greekUpperKeypad() {
        // Inclusive ranges of 9, 8 and 7 code points (913 through 921, 922 through 929, 931
        // through 937); 930 has no letter. The last row gets π and shift appended, giving 9 keys.
        Progression firstRange = new StepRange(913, 921, 1);
        ArrayList firstRow = new ArrayList<>(IterableUtils.sizeHint(firstRange));
        Iterator iterator = firstRange.iterator();
        while (((StepIterator) iterator).hasNext) {
            int code = ((StepIterator) iterator).nextInt();
            if (code < 0 || code > 65535) {
                throw new IllegalArgumentException(Format.concat("Invalid Char code: ", code));
            }
            firstRow.add(Character.valueOf((char) code));
        }
        Progression secondRange = new StepRange(922, 929, 1);
        ArrayList secondRow = new ArrayList<>(IterableUtils.sizeHint(secondRange));
        Iterator iterator1 = secondRange.iterator();
        while (((StepIterator) iterator1).hasNext) {
            int code = ((StepIterator) iterator1).nextInt();
            if (code < 0 || code > 65535) {
                throw new IllegalArgumentException(Format.concat("Invalid Char code: ", code));
            }
            secondRow.add(Character.valueOf((char) code));
        }
        Progression thirdRange = new StepRange(931, 937, 1);
        ArrayList thirdRow = new ArrayList<>(IterableUtils.sizeHint(thirdRange));
        Iterator iterator2 = thirdRange.iterator();
        while (((StepIterator) iterator2).hasNext) {
            int code = ((StepIterator) iterator2).nextInt();
            if (code < 0 || code > 65535) {
                throw new IllegalArgumentException(Format.concat("Invalid Char code: ", code));
            }
            thirdRow.add(Character.valueOf((char) code));
        }
        // Three letter rows plus the four standard rows give seven rows, the same shape as
        // greekLowerKeypad.
        return combineKeyRows(firstRow, secondRow,
                Collections2.plus(thirdRow, ListFactory.listOf(SymbolTable.piSymbol, shiftKey())));
    }

    /**
     * Uppercase counterpart of qwertyLowerKeypad with the same button actions; isQwertyUpper
     * recognises it by 'Q'.
     */
    public static final List qwertyUpperKeypad() {
        return combineKeyRows(ListFactory.listOf(new Character[]{'Q', 'W', 'E', 'R', 'T', 'Y', 'U', 'I', 'O', 'P'}),
                ListFactory.listOf('A', 'S', 'D', 'F', 'G', 'H', 'J', 'K', 'L',
                        new CalcButton(FormulaRenderer.wrapRed("\uf15d"), new CalcAction(15))),
                ListFactory.listOf('Z', 'X', 'C', 'V', 'B', 'N', 'M', SymbolTable.eulerSymbol, SymbolTable.imaginarySymbol,
                        shiftKey()));
    }

    /**
     * Uppercase counterpart of alphabetLowerKeypad; its first two rows start with 'A' and 'K', the
     * pair that isAlphabetUpper checks.
     */
    public static final List alphabetUpperKeypad() {
        return combineKeyRows(ListFactory.listOf(new Character[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J'}),
                ListFactory.listOf('K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S',
                        new CalcButton(FormulaRenderer.wrapRed("\uf074"), new CalcAction(16))),
                ListFactory.listOf('T', 'U', 'V', 'W', 'X', 'Y', 'Z', SymbolTable.eulerSymbol, SymbolTable.imaginarySymbol,
                        shiftKey()));
    }

    /**
     * Returns a new CalcButton with action 17 on each call, so every layout holds its own shift
     * key object.
     */
    public static final CalcButton shiftKey() {
        return new CalcButton(FormulaRenderer.wrapRed("Aa"), new CalcAction(17));
    }

    /**
     * Precondition for all the is* predicates: the installed layout's first two rows must be
     * non-empty, because get(0) on an empty padded row throws IndexOutOfBoundsException. With
     * alphabetLowerKeypad installed, the rows start with 'a' and 'k', so this returns false; it is
     * true only when row 0 starts with 'a' and row 1 starts with something else.
     */
    public static final boolean isVariableKeypad() {
        return Checks.equal(((List) KeypadState.keyRows.get(0)).get(0), 'a')
                && !Checks.equal(((List) KeypadState.keyRows.get(1)).get(0), 'k');
    }

    /**
     * Only the first key of the first row is checked, and the comparison is case-sensitive, so the
     * uppercase qwerty layout does not match.
     */
    public static final boolean isQwertyLower() {
        return Checks.equal(((List) KeypadState.keyRows.get(0)).get(0), 'q');
    }

    /**
     * Both rows must match, which separates this layout from any layout whose first row merely
     * starts with 'a'.
     */
    public static final boolean isAlphabetLower() {
        return Checks.equal(((List) KeypadState.keyRows.get(0)).get(0), 'a')
                && Checks.equal(((List) KeypadState.keyRows.get(1)).get(0), 'k');
    }

    /**
     * Case-sensitive uppercase counterpart of isQwertyLower.
     */
    public static final boolean isQwertyUpper() {
        return Checks.equal(((List) KeypadState.keyRows.get(0)).get(0), 'Q');
    }

    /**
     * Case-sensitive uppercase counterpart of isAlphabetLower, which needs 'A' and then 'K'.
     */
    public static final boolean isAlphabetUpper() {
        return Checks.equal(((List) KeypadState.keyRows.get(0)).get(0), 'A')
                && Checks.equal(((List) KeypadState.keyRows.get(1)).get(0), 'K');
    }

    /**
     * Installs a layout and refreshes the views. The stored rows have to be in place before
     * binding, because the loop reads them back from KeypadState.keyRows.
     */
    public static final void setKeyRows(List list) {
        Checks.checkParameter("list", list);
        int size = list.size();
        int i = 0;
        // Pad with empty rows so that there are always at least ten rows
        if (size < 10) {
            // Example: a seven-row layout from greekLowerKeypad gives 10 minus 7, so 3 empty rows
            // are appended and ten rows are stored.
            int missing = 10 - list.size();
            ArrayList padding = new ArrayList<>(missing);
            for (int j = 0; j < missing; j++) {
                // The same empty list fills every padded slot. Lists of ten or more rows
                // are stored unchanged.
                padding.add(Collections.emptyList());
            }
            // The padded list replaces the local reference, so the padded rows are what gets
            // stored below.
            list = Collections2.plus(list, padding);
        }
        KeypadState.keyRows = list;
        // View row i is bound to key row i for every view row, so keyRows must have at least as
        // many rows as CalcState.tenkeyRows; padding covers up to ten view rows. Key rows beyond
        // the view count are stored but not bound.
        int viewCount = CalcState.tenkeyRows.size();
        for (; i < viewCount; i++) {
            FormulaRenderer.bindViews((List) CalcState.tenkeyRows.get(i), (List) KeypadState.keyRows.get(i));
        }
        // Relayout runs once, after every row has been bound.
        FormulaRenderer.relayoutRows();
    }

    // The given rows come first, followed by the four standard number pad rows
    public static final List combineKeyRows(List... lists) {
        int length = lists.length;
        List greek = MathKeypads.greekKeys;
        List numeric = MathKeypads.numericKeysDivide;
        List bottom = MathKeypads.bottomKeys;
        List letters = MathKeypads.letterKeys;
        List list;
        // With no arguments the result is just the four standard rows, in the order numeric,
        // greek, letters, bottom.
        if (length == 0) {
            list = ListFactory.listOf(new List[]{numeric, greek, letters, bottom});
        } else {
            // The inclusive range 0 to length minus 1 visits each argument once and in order. For
            // example, three lists give indices 0, 1 and 2, and the result has seven rows.
            Progression indices = new StepRange(0, lists.length - 1, 1);
            ArrayList rows = new ArrayList<>(IterableUtils.sizeHint(indices));
            Iterator iterator = indices.iterator();
            while (((StepIterator) iterator).hasNext) {
                // Rows are added by reference, so the returned layout holds the caller's own lists
                // and the shared static rows themselves.
                rows.add(lists[((StepIterator) iterator).nextInt()]);
            }
            list = Collections2.plus(rows, ListFactory.listOf(new List[]{numeric, greek, letters, bottom}));
        }
        return list;
    }
}
