package aaa.acalc_2021_0819;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.formula.CalcState;
import app.formula.FormulaRenderer;
import app.formula.GridConfig;
import app.formula.Refresher;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the started app as a user would: taps the key views by the text they show and reads
 * what the two WebViews were given.
 */
public final class Screen {
    private Screen() {
    }

    /**
     * Starts the app as in a new process: no module loaded yet, no history.
     */
    public static MainActivity start() {
        FormulaRenderer.pyModule = null;
        Refresher.entries.clear();
        return Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Waits for the thread that onCreate started to load the Python module.
     */
    public static void awaitPython() throws InterruptedException {
        for (int i = 0; i < 600 && FormulaRenderer.pyModule == null; i++) {
            Thread.sleep(100);
        }
    }

    /**
     * The visible key rows with their visible keys: top bar, control row, then the keypad.
     */
    public static List<List<TextView>> rows() {
        List<List<TextView>> rows = new ArrayList<>();
        for (int row = 1; row <= GridConfig.count; row++) {
            if (row == GridConfig.historyRows.first) {
                continue; // the history row, see history()
            }
            LinearLayout layout = (LinearLayout) FormulaRenderer.getLayout().get(row);
            List<TextView> keys = new ArrayList<>();
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                if (child instanceof TextView && shown(child)) {
                    keys.add((TextView) child);
                }
            }
            if (shown(layout) && !keys.isEmpty()) {
                rows.add(keys);
            }
        }
        return rows;
    }

    public static List<String> texts(List<TextView> keys) {
        List<String> texts = new ArrayList<>();
        for (TextView key : keys) {
            texts.add(key.getText().toString());
        }
        return texts;
    }

    public static TextView key(String text) {
        for (List<TextView> row : rows()) {
            for (TextView key : row) {
                if (key.getText().toString().equals(text)) {
                    return key;
                }
            }
        }
        throw new AssertionError("no key " + text + " in " + describe());
    }

    public static void tap(String... texts) {
        for (String text : texts) {
            key(text).performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    public static void longTap(String text) {
        key(text).performLongClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The history row's visible keys.
     */
    public static List<TextView> history() {
        List<TextView> keys = new ArrayList<>();
        for (Object view : Refresher.textViews) {
            if (shown((View) view)) {
                keys.add((TextView) view);
            }
        }
        return keys;
    }

    /**
     * What the formula view shows: the markup or LaTeX that its last script puts on the page.
     */
    public static String formula() {
        String url = webView(0).getLastLoadedUrl();
        return url == null ? "" : url.substring(url.indexOf('`') + 1, url.lastIndexOf('`')).trim();
    }

    /**
     * The body of the result view's last page.
     */
    public static String result() {
        return body(webView(1));
    }

    public static String body(ShadowWebView view) {
        String page = view.getLastLoadDataWithBaseURL().data;
        return page.substring(page.indexOf("<div id=\"test\">") + 15, page.indexOf("</div>"));
    }

    public static ShadowWebView webView(int index) {
        return shadowOf((WebView) FormulaRenderer.webViews.get(index));
    }

    /**
     * The screen as text: superscripts as ^(…), other markup left out, icon characters as \\uXXXX.
     */
    public static String describe() {
        StringBuilder text = new StringBuilder();
        text.append("formula: ").append(plain(formula())).append('\n');
        text.append("result: ").append(plain(result()).trim()).append('\n');
        for (List<TextView> row : rows()) {
            text.append(plain(String.join(" ", texts(row)))).append('\n');
        }
        return text.toString();
    }

    private static String plain(String markup) {
        StringBuilder text = new StringBuilder();
        for (char c : markup.replace("<sup>", "^(").replace("</sup>", ")").replaceAll("<[^>]*>", "").toCharArray()) {
            text.append(c >= '\ue000' && c <= '\uf8ff' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return text.toString();
    }

    private static boolean shown(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams && ((LinearLayout.LayoutParams) params).weight > 0) {
            return true;
        }
        return params != null && params.width != 0 && params.height != 0;
    }
}
