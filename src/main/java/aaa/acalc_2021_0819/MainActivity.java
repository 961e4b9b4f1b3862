/*
 * Builds the whole calculator screen in code when the activity starts. It publishes shared views
 * and row ranges into static fields of FormulaRenderer, SpinnerController, GridConfig, CalcState
 * and Refresher, and each field is assigned before the code here reads it back. A table of
 * sections sizes a vertical stack of row layouts. The top bar, the formula and result WebViews,
 * and the history, control and keypad views are then placed into their rows. Last, it sets the
 * initial key rows, clears and lays out the formula, and starts CalcAction(1) on a new thread.
 */
package aaa.acalc_2021_0819;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.calc2.CalcAction;
import app.calc2.CalcButton;
import app.calc2.IntPair;
import app.calc2.MathHtml;

import app.formula.CalcState;
import app.formula.FormulaRenderer;
import app.formula.GridConfig;
import app.formula.ItemSelectedListener;
import app.formula.MathKeypads;
import app.formula.Refresher;
import app.formula.SpinnerController;

import collections.Collections2;
import collections.IterableUtils;
import collections.ListFactory;
import range.StepRange;
import runtime.Checks;
import text.Labels;
import util.Strings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class MainActivity extends Activity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The action bar is hidden only when present, since getActionBar returns null for themes
        // without one.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Assigned before any FormulaRenderer.getActivity() call in this method, the first of
        // which is the display metrics lookup for the spinner.
        FormulaRenderer.activities = ListFactory.listOf(this);
        // Two WebViews are built; index 0 is placed in the formulaRows row below.
        ArrayList webViewList = new ArrayList(2);
        for (int i = 0; i < 2; i++) {
            WebView webView = new WebView(this);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            webViewList.add(webView);
        }
        FormulaRenderer.webViews = webViewList;
        Spinner spinner = new Spinner(this);
        DisplayMetrics spinnerMetrics = new DisplayMetrics();
        FormulaRenderer.getActivity().getWindowManager().getDefaultDisplay().getMetrics(spinnerMetrics);
        // The drop-down is a third of the screen width, e.g. 360 px on a 1080 px wide display, and
        // integer division drops any remainder.
        spinner.setDropDownWidth(spinnerMetrics.widthPixels / 3);
        SpinnerController.spinners = ListFactory.listOf(spinner);
        Iterable spinnerItems = SpinnerController.spinnerItems;
        ArrayList spinnerLabels = new ArrayList(IterableUtils.sizeHint(spinnerItems));
        Iterator itemIterator = spinnerItems.iterator();
        while (itemIterator.hasNext()) {
            // Each label gets the same one-character prefix before display, and the item order
            // follows SpinnerController.spinnerItems.
            spinnerLabels.add("\u3000" + (String) itemIterator.next());
        }
        spinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, spinnerLabels));
        spinner.setOnItemSelectedListener(new ItemSelectedListener(0, spinner));
        // Each IntPair is (section id, row count): the id picks the GridConfig field in the switch
        // below and the count sets how many rows the section spans. Array order, not the id,
        // decides vertical position, so id 5 sits above id 4.
        IntPair[] sections = new IntPair[6];
        sections[0] = new IntPair(1, 1);
        sections[1] = new IntPair(2, 1);
        sections[2] = new IntPair(3, 1);
        sections[3] = new IntPair(5, 1);
        sections[4] = new IntPair(4, 1);
        sections[5] = new IntPair(6, 10);
        List sectionList = ListFactory.listOf(sections);
        // Cumulative row offsets of the sections
        ArrayList offsets = ListFactory.listOf(new Integer[]{0});
        for (IntPair section : (List<IntPair>) sectionList) {
            // Each offset is the previous one plus the section's row count, giving 0, 1, 2, 3, 4,
            // 5, 15 for the table above.
            offsets.add(Integer.valueOf(((Number) Strings.last(offsets)).intValue() + section.second));
        }
        // The last offset is the total row count, 15 here.
        GridConfig.count = ((Number) Strings.last(offsets)).intValue();
        int sectionCount = sectionList.size();
        int next;
        for (int index = 0; index < sectionCount; index = next) {
            // Section i covers rows offsets[i]+1 to offsets[i+1], counted from 1 because layout 0
            // is the root. That makes top bar 1, formula 2, result 3, control 4, history 5 and
            // keypad 6 to 15.
            int first = ((Number) offsets.get(index)).intValue() + 1;
            next = index + 1;
            int last = ((Number) offsets.get(next)).intValue();
            StepRange range = new StepRange(first, last, 1);
            switch (((IntPair) sectionList.get(index)).first) {
                case 1:
                    GridConfig.topBarRows = range;
                    break;
                case 2:
                    GridConfig.formulaRows = range;
                    break;
                case 3:
                    GridConfig.resultRows = range;
                    break;
                case 4:
                    GridConfig.historyRows = range;
                    break;
                case 5:
                    GridConfig.controlRows = range;
                    break;
                case 6:
                    GridConfig.keypadRows = range;
                    break;
                // An id with no case still adds its rows to count but is assigned to no GridConfig
                // field.
                default:
                    break;
            }
        }
        int rowCount = GridConfig.count;
        // One layout per row plus index 0 for the root, so 15 rows give 16 layouts.
        int layoutCount = rowCount + 1;
        ArrayList layoutList = new ArrayList(layoutCount);
        for (int layoutIndex = 0; layoutIndex < layoutCount; layoutIndex++) {
            LinearLayout layout = new LinearLayout(this);
            // Disabling splitting keeps a multi-touch gesture in one child, so two keys in a row
            // are not pressed at once.
            layout.setGravity(Gravity.CENTER);
            layout.setMotionEventSplittingEnabled(false);
            layoutList.add(layout);
        }
        FormulaRenderer.layouts = layoutList;
        // Index 0 becomes the content view, and the other layouts are looked up by row index when
        // they are filled later.
        LinearLayout root = (LinearLayout) FormulaRenderer.getLayout().get(0);
        Checks.checkParameter("<this>", root);
        // Rows 1 to count stack top to bottom in index order.
        root.setOrientation(LinearLayout.VERTICAL);
        // With count 0 no rows are added; otherwise row runs from 1 up to and including count.
        if (1 <= rowCount) {
            int row = 1;
            while (true) {
                root.addView((View) FormulaRenderer.getLayout().get(row));
                if (row == rowCount) {
                    break;
                }
                row++;
            }
        }
        setContentView(root);
        // Ten rows of 13 text views fill the keypadRows rows, which are 6 to 15 with the current
        // sections.
        ArrayList tenkeyRows = new ArrayList(10);
        for (int rowIndex = 0; rowIndex < 10; rowIndex++) {
            ArrayList keyViews = new ArrayList(13);
            for (int column = 0; column < 13; column++) {
                keyViews.add(FormulaRenderer.createFormulaTextView());
            }
            tenkeyRows.add(keyViews);
        }
        CalcState.tenkeyRows = tenkeyRows;
        int keyRowCount = tenkeyRows.size();
        for (int rowIndex = 0; rowIndex < keyRowCount; rowIndex++) {
            for (TextView keyView : (List<TextView>) CalcState.tenkeyRows.get(rowIndex)) {
                // The layout index depends only on rowIndex, so all 13 views of one key row go
                // into the same layout, the rowIndex-th entry of keypadRows.
                int layoutIndex = Strings.elementAt(GridConfig.keypadRows, rowIndex);
                ((LinearLayout) FormulaRenderer.getLayout().get(layoutIndex)).addView(keyView);
            }
        }
        int topBarIndex = Strings.elementAt(GridConfig.topBarRows, 0);
        ViewGroup topBar = (LinearLayout) FormulaRenderer.getLayout().get(topBarIndex);
        Object calculatorButtonOrEmpty;
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launchable activity. An empty string is used instead, and the CalcButton filter below
        // drops it.
        if (FormulaRenderer.getActivity().getPackageManager().getLaunchIntentForPackage("aaa.acalc_2021_0819") == null) {
            calculatorButtonOrEmpty = "";
        }
        else {
            // Both shortcut labels are bolded, but only this first one is also passed through
            // wrapRed.
            String label = Labels.markup("①");
            Checks.checkParameter("<this>", label);
            String html = FormulaRenderer.wrapRed("<b>" + label + "</b>");
            CalcAction action = new CalcAction(7);
            calculatorButtonOrEmpty = new CalcButton(html, action);
        }

        Object sdButtonOrEmpty;
        if (FormulaRenderer.getActivity().getPackageManager().getLaunchIntentForPackage("aaa.simple_dentaku") == null) {
            sdButtonOrEmpty = "";
        }
        else {
            String label = Labels.markup("②");
            Checks.checkParameter("<this>", label);
            String html = "<b>" + label + "</b>";
            CalcAction action = new CalcAction(8);
            sdButtonOrEmpty = new CalcButton(html, action);
        }

        Iterable candidates = ListFactory.listOf(calculatorButtonOrEmpty, sdButtonOrEmpty);
        ArrayList appButtons = new ArrayList();
        for (Object candidate : candidates) {
            if (candidate instanceof CalcButton) {
                appButtons.add(candidate);
            }
        }
        // The app shortcuts are only shown when both apps are installed
        Collection shortcuts = appButtons.size() < 2 ? Collections.emptyList() : appButtons;
        // The four icon buttons always follow any shortcuts. Each has its own first action, and
        // all share CalcAction(3) as the second.
        CalcButton[] iconButtons = new CalcButton[4];
        iconButtons[0] = new CalcButton("\uf146", new CalcAction(2), new CalcAction(3));
        iconButtons[1] = new CalcButton("\uf0fe", new CalcAction(4), new CalcAction(3));
        iconButtons[2] = new CalcButton("\uf010", new CalcAction(5), new CalcAction(3));
        iconButtons[3] = new CalcButton("\uf00e", new CalcAction(6), new CalcAction(3));
        ArrayList topBarButtons = Collections2.plus(shortcuts, ListFactory.listOf(iconButtons));

        DisplayMetrics displayMetrics = new DisplayMetrics();
        FormulaRenderer.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // One extra slot is kept for the spinner added after the buttons, and the spinner gets the
        // same width. On a 1080 px display, 4 buttons give 216 px each and 6 buttons give 154 px.
        int size = displayMetrics.widthPixels / (topBarButtons.size() + 1);
        for (Object button : topBarButtons) {
            TextView buttonView = FormulaRenderer.createFormulaTextView();
            buttonView.setLayoutParams(new LinearLayout.LayoutParams(size, LinearLayout.LayoutParams.MATCH_PARENT));
            FormulaRenderer.bindFormulaView(buttonView, button);
            topBar.addView(buttonView);
        }
        List spinners = SpinnerController.spinners;
        if (spinners == null) {
            Checks.throwUninitialized("spinners");
            throw null;
        }
        // The spinner is read back from SpinnerController.spinners and goes at the right end of
        // the top bar, after every button.
        View spinnerView = (Spinner) spinners.get(0);
        Checks.checkParameter("<this>", spinnerView);
        spinnerView.setLayoutParams(new LinearLayout.LayoutParams(size, LinearLayout.LayoutParams.MATCH_PARENT));
        topBar.addView(spinnerView);
        int formulaIndex = Strings.elementAt(GridConfig.formulaRows, 0);
        LinearLayout formulaRow = (LinearLayout) FormulaRenderer.getLayout().get(formulaIndex);
        // The formula and result rows each get 10 px of horizontal padding on both sides.
        formulaRow.setPadding(10, 0, 10, 0);
        ArrayList webViews = FormulaRenderer.webViews;
        if (webViews == null) {
            Checks.throwUninitialized("webViews");
            throw null;
        }
        formulaRow.addView((WebView) webViews.get(0));
        // The formula WebView starts with a page built from an empty formula, and the result view
        // below is given the same.
        FormulaRenderer.loadFormulaHtml((WebView) webViews.get(0), MathHtml.buildPage(""));
        int resultIndex = Strings.elementAt(GridConfig.resultRows, 0);
        LinearLayout resultRow = (LinearLayout) FormulaRenderer.getLayout().get(resultIndex);
        resultRow.setPadding(10, 0, 10, 0);
        // The result row holds FormulaRenderer.getSecondWebView() rather than an entry read from
        // the local webViews list.
        resultRow.addView(FormulaRenderer.getSecondWebView());
        FormulaRenderer.loadFormulaHtml(FormulaRenderer.getSecondWebView(), MathHtml.buildPage(""));
        int historyIndex = Strings.elementAt(GridConfig.historyRows, 0);
        ViewGroup historyRow = (LinearLayout) FormulaRenderer.getLayout().get(historyIndex);
        // Ten history views share the one history row. Refresher.textViews is assigned and the
        // views are attached before Refresher.refresh() runs.
        ArrayList historyViews = new ArrayList(10);
        for (int column = 0; column < 10; column++) {
            historyViews.add(FormulaRenderer.createFormulaTextView());
        }
        Refresher.textViews = historyViews;
        for (TextView textView : (ArrayList<TextView>) historyViews) {
            historyRow.addView(textView);
        }
        Refresher.refresh();
        // Thirteen views, the same count as the columns of each keypad row.
        ArrayList iconViews = new ArrayList(13);
        for (int column = 0; column < 13; column++) {
            iconViews.add(FormulaRenderer.createFormulaTextView());
        }
        CalcState.textViewTenkeyIcon = iconViews;
        int controlIndex = Strings.elementAt(GridConfig.controlRows, 0);
        ViewGroup controlRow = (LinearLayout) FormulaRenderer.getLayout().get(controlIndex);
        ArrayList controlViews = CalcState.textViewTenkeyIcon;
        if (controlViews == null) {
            Checks.throwUninitialized("textViewTenkeyIcon");
            throw null;
        }
        for (TextView textView : (ArrayList<TextView>) controlViews) {
            controlRow.addView(textView);
        }
        // The 13 icon views of the control row get the control keys.
        FormulaRenderer.bindViews(controlViews, MathKeypads.controlKeys());
        // Key rows are set only after the keypad views exist, followed by clearing the formula and
        // relaying out the rows.
        MathKeypads.setKeyRows(MathKeypads.combineKeyRows(MathKeypads.variableKeys));
        FormulaRenderer.clearFormula();
        FormulaRenderer.relayoutRows();
        CalcAction startAction = new CalcAction(1);
        // CalcAction(1) runs on a separate thread, so onCreate returns without waiting for it.
        new Thread(startAction::invoke).start();
    }
}
