/*
 * Robolectric tests that pick a keypad category in the first spinner, tap keys by their labels
 * through Screen, and compare the rendered result with expected LaTeX or HTML. Before each test,
 * Screen.start runs and then awaitPython is called, before any key is tapped. Each test covers the
 * keys of one or two categories. The last test checks the toasts shown when a formula cannot be
 * computed or the module has been cleared.
 */
package aaa.acalc_2021_0819;

import static aaa.acalc_2021_0819.Screen.result;
import static aaa.acalc_2021_0819.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import app.formula.FormulaRenderer;
import app.formula.SpinnerController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The = key: formulas typed with the app's keys, computed by the acalc module.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculationTest {
    private static final String EQUALS = "\uf1ec";
    private static final String RIGHT = "\uf061";

    @Before
    public void start() throws InterruptedException {
        Screen.start();
        Screen.awaitPython();
    }

    private static void choose(int category) {
        ((Spinner) SpinnerController.spinners.get(0)).setSelection(category);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void factorsAndExpands() {
        // The indices follow SpinnerController.spinnerItems, which keeps the key order of
        // MathKeypads.categoryKeypads.
        choose(9);
        tap("因数分解", "x", "^", "2", RIGHT, "－", "1", EQUALS);
        assertEquals(" $$ \\left(x - 1\\right) \\left(x + 1\\right) $$ ", result());
        tap("C", "解", "x", "＋", "y", "＝", "3", "，", "x", "－", "y", "＝", "1", EQUALS);
        assertEquals(" $$ \\left\\{ x : 2, \\  y : 1\\right\\} $$ ", result());
    }

    @Test
    public void computesWithIntegers() {
        choose(1);
        tap("百五減算", "2", "，", "3", "，", "2", EQUALS);
        assertEquals(" $$ 23 $$ ", result());
    }

    @Test
    public void writesFractions() {
        choose(2);
        tap("帯分数", "7", "÷", "3", EQUALS);
        assertEquals(" $$ 2\\frac{1}{3} $$ ", result());
        tap("C", "帯分数", "－", "7", "÷", "3", EQUALS);
        assertEquals(" $$ -2\\frac{1}{3} $$ ", result());
    }

    @Test
    public void solvesRecurrences() {
        choose(3);
        tap("漸化式(2項間)", "1", RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, "2", "aₙ", "＋", "1", EQUALS);
        assertEquals(" $$ a_{n} = 2^{n} - 1 $$ ", result());
    }

    @Test
    public void computesProbabilities() {
        choose(4);
        tap("期待値", "さいころ", EQUALS);
        assertEquals(" $$ \\frac{7}{2} $$ ", result());
    }

    @Test
    public void solvesTriangles() {
        choose(5);
        tap("辺辺辺", "3", "，", "4", "，", "5", EQUALS);
        // The result is an HTML table, so only the rows for C and S are checked.
        assertTrue(result(), result().contains("<tr><td>C</td><td>\\(90^\\circ\\)</td></tr><tr><td>S</td><td>\\(6\\)</td></tr>"));
    }

    @Test
    public void differentiatesAndSolvesTrigonometricEquations() {
        choose(7);
        tap("微分", "x", "^", "3", EQUALS);
        assertEquals(" $$ 3 x^{2} $$ ", result());
        tap("C", "微分", "sin", "x", RIGHT, EQUALS);
        assertEquals(" $$ \\cos{\\left(x \\right)} $$ ", result());
        // Going from 7 to 6 changes the position, so the listener swaps the keypad again.
        choose(6);
        tap("C", "三角方程式", "2", "sin", "θ", RIGHT, "＝", "1", EQUALS);
        assertEquals(" $$ \\left\\{\\frac{\\pi}{6}, \\frac{5 \\pi}{6}\\right\\} $$ ", result());
    }

    @Test
    public void takesAbsoluteValuesAndOddRoots() {
        choose(8);
        tap("｜", "3", "－", "5", "｜", EQUALS);
        assertEquals(" $$ 2 $$ ", result());
        tap("C", "³√", "－", "8", EQUALS);
        assertEquals(" $$ -2 $$ ", result());
    }

    @Test
    public void showsToastsWhenItCannotCompute() {
        tap("×", EQUALS);
        assertEquals("?", ShadowToast.getTextOfLatestToast());
        // With the module cleared, the next computation is expected to give a different toast from
        // the one for a formula that cannot be computed.
        FormulaRenderer.pyModule = null;
        tap("x", EQUALS);
        assertEquals("SymPy 起動中", ShadowToast.getTextOfLatestToast());
        // showResult is called directly, with LaTeX that the test expects to come out as ?.
        FormulaRenderer.showResult("\\mathtt{\\text{a}}");
        assertEquals("?", result());
    }
}
