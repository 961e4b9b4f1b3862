/*
 * Starts MainActivity once and checks its initial screen. This covers the row count and the first
 * keypad rows, the MathJax script and empty pages in the two WebViews, the ten categories of the
 * first Spinner, and the Python module loaded in the background.
 */
package aaa.acalc_2021_0819;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import app.formula.FormulaRenderer;
import app.formula.SpinnerController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsWithItsRowsKeypadViewsAndPython() throws InterruptedException {
        Screen.start();
        List rows = Screen.rows();
        // top bar, control row, then the variable keys over the number pad
        assertEquals(7, rows.size());
        assertEquals(Arrays.asList("a", "b", "c", "d", "x", "y", "z"), Screen.texts(Screen.rows().get(2)));
        assertEquals(Arrays.asList("⨍(x)", "√", "7", "8", "9", "÷", "□|□"), Screen.texts(Screen.rows().get(3)));
        assertTrue(Screen.webView(0).getLastLoadDataWithBaseURL().data.contains("<script src=\"file:///android_asset/mathjax/es5/tex-chtml.js\"></script>"));
        assertEquals("<font color=\"#ff0000\">|</font>", Screen.body(Screen.webView(0)));
        assertEquals("", Screen.result());
        Spinner spinner = (Spinner) SpinnerController.spinners.get(0);
        // Item 1 carries a leading ideographic space in its label.
        assertEquals(10, spinner.getAdapter().getCount());
        assertEquals("\u3000整数", spinner.getAdapter().getItem(1));
        // Waits up to 60 seconds in 100 ms steps, because the module is loaded off the main
        // thread.
        Screen.awaitPython();
        assertNotNull(FormulaRenderer.pyModule);
    }
}
