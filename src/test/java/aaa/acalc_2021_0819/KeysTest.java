/*
 * Drives the calculator's keys through Screen, which starts MainActivity afresh before each test
 * and taps key views by the text they show. Each test taps a sequence, then checks the formula
 * string in SymbolTable.formula (where | marks the cursor), the markup sent to the formula
 * WebView, the visible rows, or stored sizes and weights. Rows are indexed as Screen.rows()
 * returns them: top bar 0, control row 1, keypad from 2. Hidden or empty rows are dropped, so row
 * indexes shift with the number of rows the current keypad has.
 */
package aaa.acalc_2021_0819;

import static aaa.acalc_2021_0819.Screen.formula;
import static aaa.acalc_2021_0819.Screen.longTap;
import static aaa.acalc_2021_0819.Screen.rows;
import static aaa.acalc_2021_0819.Screen.tap;
import static aaa.acalc_2021_0819.Screen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.calc2.MathHtml;
import app.calc2.SymbolTable;
import app.formula.ActionClickListener;
import app.formula.FormulaRenderer;
import app.formula.GridConfig;
import app.formula.SpinnerController;
import range.StepRange;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeysTest {
    @Before
    public void start() {
        Screen.start();
    }

    /**
     * Texts of one visible row, so row(2) is the first keypad row.
     */
    private static List<String> row(int index) {
        return texts(rows().get(index));
    }

    /**
     * Searches one row only, unlike Screen.key, which returns the first match on the whole screen.
     * This is needed where a text such as a height key or the number pad's a appears in more than
     * one row. A missing text gives index -1, so get throws instead of returning null.
     */
    private static TextView keyIn(int row, String text) {
        return rows().get(row).get(row(row).indexOf(text));
    }

    /**
     * Checks a keypad by its first key and its size: two fixed rows, then callerRows rows of the
     * chosen layout, then the four number pad rows. The last three number pad rows start with αβγ,
     * abc and a. For example, the default keypad has callerRows 1, giving 2 + 1 + 4 = 7 rows.
     */
    private static void assertKeypad(String first, int callerRows) {
        List<List<TextView>> rows = rows();
        assertEquals(first, row(2).get(0));
        // every keypad ends in the number pad; the rows without keys collapse
        assertEquals(2 + callerRows + 4, rows.size());
        assertEquals(Arrays.asList("αβγ", "abc", "a"), Arrays.asList(row(rows.size() - 3).get(0), row(rows.size() - 2).get(0), row(rows.size() - 1).get(0)));
    }

    @Test
    public void characterStringAndTemplateKeysInsertAtTheCursor() {
        // Keys do not map one to one onto characters: x, ＜, ＝ and 1 end up as x≦1, and the two ，
        // and two . taps leave ⏎改 before the cursor.
        tap("x", "＜", "＝", "1", "，", "，", ".", ".");
        assertEquals("x≦1⏎改|", SymbolTable.formula);
        // A formula holding a line break is rendered as a LaTeX matrix.
        assertTrue(formula().startsWith("$$ \n\\\\begin{matrix}"));
        // The □|□ template opens frac[|，] with the cursor in its first slot, so the 2 lands there
        // and is drawn inside the bunsi span.
        tap("C", "□|□", "2");
        assertEquals("frac[2|，]", SymbolTable.formula);
        assertTrue(formula().contains("<span class=\"bunsi\">2<font color=\"#ff0000\">|</font></span>"));
        // After C, √ opens a two-slot template whose first slot already holds 2, and x goes into
        // the second slot.
        tap("C", "√", "x");
        assertEquals("√[2，x|]", SymbolTable.formula);
        assertTrue(formula().contains("\\\\sqrt[  ]{ x { \\\\tiny | }  }"));
        // The letters s, i, n, two bracket taps and ^ end as one sin[...] template holding a
        // bracket with an empty exponent.
        tap("C", "abc", "s", "i", "n", "( )", "( )", "^");
        assertEquals("sin[(^{|})]", SymbolTable.formula);
        tap("C", "⨍(x)", "math.");
        assertEquals("math.|", SymbolTable.formula);
        // A listener built with index 0 and empty text, clicked with a null view, leaves the
        // formula as it was.
        new ActionClickListener(0, "").onClick(null);
        assertEquals("math.|", SymbolTable.formula);
    }

    @Test
    public void cursorKeysMoveAndDeleteKeysDelete() {
        tap("x", "＋", "1", "\uf060");
        assertEquals("x＋|1", SymbolTable.formula);
        // A long tap followed by a tap leaves the cursor at the very start.
        longTap("\uf060");
        tap("\uf060");
        assertEquals("|x＋1", SymbolTable.formula);
        tap("\uf061");
        assertEquals("x|＋1", SymbolTable.formula);
        longTap("\uf061");
        tap("\uf061");
        assertEquals("x＋1|", SymbolTable.formula);
        tap("\uf55a");
        assertEquals("x＋|", SymbolTable.formula);
        // Five deletes empty both slots of √[2，xy] but leave the template itself in place.
        tap("C", "√", "x", "y", "\uf55a", "\uf55a", "\uf55a", "\uf55a", "\uf55a");
        assertEquals("√[|]", SymbolTable.formula);
        tap("3", "x", "y");
        // A long tap on delete clears everything typed into the slot at once, back to √[|].
        longTap("\uf55a");
        assertEquals("√[|]", SymbolTable.formula);
        // C resets to a bare cursor: the formula page shows only the red cursor, and the result
        // page is empty.
        tap("C");
        assertEquals("|", SymbolTable.formula);
        assertEquals("<font color=\"#ff0000\">|</font>", Screen.body(Screen.webView(0)));
        assertEquals("", Screen.result());
    }

    @Test
    public void keypadKeysSwitchTheLayouts() {
        // The default keypad has a single layout row.
        assertKeypad("a", 1);
        // ⨍(x) brings up the function keypad with five rows. Its abc key gives letter rows
        // starting with q, and a second abc tap switches them to capitals.
        tap("⨍(x)");
        assertKeypad("exp", 5);
        tap("abc");
        assertKeypad("q", 3);
        tap("abc");
        assertKeypad("Q", 3);
        tap("Aa");
        assertKeypad("q", 3);
        tap("\uf15d");
        assertEquals("k", row(3).get(0));
        assertKeypad("a", 3);
        tap("abc");
        assertKeypad("A", 3);
        tap("Aa");
        assertKeypad("a", 3);
        tap("\uf074");
        assertKeypad("q", 3);
        // αβγ shows Greek letters, Aa turns them to capitals, and αβγ again returns to lower case.
        tap("αβγ");
        assertKeypad("α", 3);
        tap("Aa");
        assertKeypad("Α", 3);
        tap("αβγ");
        assertKeypad("α", 3);
        // The number pad's a key sits in the last row and is reached with keyIn, because the
        // variable row may also start with a. The first press restores the default keypad, the
        // second switches the variable row to capitals, and the third switches it back.
        keyIn(rows().size() - 1, "a").performClick();
        assertKeypad("a", 1);
        keyIn(rows().size() - 1, "a").performClick();
        assertEquals(Arrays.asList("A", "B", "C", "D", "X", "Y", "Z"), row(2));
        keyIn(rows().size() - 1, "a").performClick();
        assertKeypad("a", 1);
    }

    @Test
    public void eachCategoryShowsItsKeypad() {
        String[] firstKeys = {"exp", "整数解", "帯分数", "漸化式(2項間)", "さいころ", "辺辺辺", "積和", "微分", "sys.version", "代入"};
        int[] callerRows = {5, 3, 2, 3, 3, 1, 6, 4, 4, 4};
        // Category 0 comes last, so it too is a change from the previous selection. firstKeys and
        // callerRows are indexed by category, so category 1 expects 整数解 and 2 + 3 + 4 = 9 rows.
        for (int category : new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 0}) {
            ((Spinner) SpinnerController.spinners.get(0)).setSelection(category);
            // Runs the selection callback that the Spinner posts to the main looper. Without it
            // the old keypad would still be shown.
            ShadowLooper.idleMainLooper();
            assertKeypad(firstKeys[category], callerRows[category]);
            // the integer keypad divides with ⨸
            assertEquals(category == 1 ? "⨸" : "÷", row(rows().size() - 4).get(5).trim());
        }
    }

    @Test
    public void historyRowShowsTheLastKeysAndPressesThemAgain() {
        // The history row lists the most recent keys first. The 2 and ⨍(x) taps do not appear in
        // it, and clicking x there types x again at the cursor.
        tap("x", "^", "2", "\uf061", "⨍(x)");
        List<TextView> history = Screen.history();
        assertEquals(Arrays.asList("\uf061", "^", "x"), texts(history));
        history.get(2).performClick();
        assertEquals("x^{2}x|", SymbolTable.formula);
    }

    @Test
    public void zoomKeysChangeTheStoredTextSize() {
        tap("\uf010");
        assertEquals(24, FormulaRenderer.getTextSize());
        assertEquals(24f, ((TextView) rows().get(5).get(3)).getTextSize(), 0.01f);
        tap("\uf00e", "\uf00e");
        assertEquals(26f, ((TextView) rows().get(2).get(0)).getTextSize(), 0.01f);
        assertTrue(MathHtml.buildPage("").contains("font-size:26px;"));
        FormulaRenderer.getActivity().getSharedPreferences("SAVENAME_THIS_APP_2025_0203", Context.MODE_PRIVATE).edit()
                .putInt("SAVENAME_TEXTSIZE_2025_0203", 10).apply();
        tap("\uf010");
        assertEquals(10, FormulaRenderer.getTextSize());
    }

    /**
     * Reads the LinearLayout weight of the first row of a StepRange, which is what the height keys
     * set.
     */
    private static float weight(StepRange rows) {
        return ((LinearLayout.LayoutParams) ((LinearLayout) FormulaRenderer.getLayout().get(rows.first)).getLayoutParams()).weight;
    }

    @Test
    public void heightKeysChangeTheRowWeights() {
        // Both weights are set directly before any click, so the steps below start from 200.
        FormulaRenderer.formulaRowWeight = 200;
        FormulaRenderer.resultRowWeight = 200;
        keyIn(0, "\uf146").performClick();
        // One shrink takes 200 to 150, three more stop at 100, and 39 grows stop at 1000, so the
        // formula weight stays between 100 and 1000.
        assertEquals(150f, weight(GridConfig.formulaRows), 0f);
        for (int i = 0; i < 3; i++) {
            keyIn(0, "\uf146").performClick();
        }
        assertEquals(100f, weight(GridConfig.formulaRows), 0f);
        for (int i = 0; i < 39; i++) {
            keyIn(0, "\uf0fe").performClick();
        }
        assertEquals(1000f, weight(GridConfig.formulaRows), 0f);
        // Row 1 holds the result height keys: one grow gives 250 and two shrinks give 150, in
        // steps of 50.
        keyIn(1, "\uf0fe").performClick();
        assertEquals(250f, weight(GridConfig.resultRows), 0f);
        keyIn(1, "\uf146").performClick();
        keyIn(1, "\uf146").performClick();
        assertEquals(150f, weight(GridConfig.resultRows), 0f);
    }

    @Test
    public void shortcutsShowWhenBothAppsCanBeLaunchedAndStartThem() {
        // Without the other app installed, the top bar has four keys and no shortcuts.
        assertEquals(4, rows().get(0).size());
        ComponentName other = new ComponentName("aaa.simple_dentaku", "aaa.simple_dentaku.MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers the other app's launcher activity with the shadow package manager. The
        // activity is then started again, because the check happens when the activity is set up.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(other, launcher);
        MainActivity activity = Screen.start();
        assertEquals(Arrays.asList("①", "②"), row(0).subList(0, 2));
        // Each shortcut starts the next activity in its own package: ② the other app, ① this one.
        tap("②");
        assertEquals("aaa.simple_dentaku", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        tap("①");
        assertEquals("aaa.acalc_2021_0819", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }
}
