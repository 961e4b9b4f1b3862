package aaa.acalc_2021_0819;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
        ActionBar l = getActionBar();
        if (l != null) {
            l.hide();
        }
        FormulaRenderer.activities = ListFactory.listOf(this);
        // Two WebViews are built; index 0 is placed in the sizeTwo row below.
        ArrayList webViewList = new ArrayList(2);
        for (int i = 0; i < 2; i++) {
            MainActivity activity = FormulaRenderer.getActivity();
            WebView webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            // -1 is MATCH_PARENT for both width and height.
            webView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            webViewList.add(webView);
        }
        FormulaRenderer.webViews = webViewList;
        List previousSpinners = SpinnerController.spinners;
        Spinner spinner = new Spinner(this);
        DisplayMetrics spinnerMetrics = new DisplayMetrics();
        FormulaRenderer.getActivity().getWindowManager().getDefaultDisplay().getMetrics(spinnerMetrics);
        // The dropdown is a third of the screen width; for example, 1080 px gives 360 px.
        spinner.setDropDownWidth(spinnerMetrics.widthPixels / 3);
        SpinnerController.spinners = ListFactory.listOf(spinner);
        Iterable spinnerItems = SpinnerController.spinnerItems;
        ArrayList spinnerLabels = new ArrayList(IterableUtils.sizeHint(spinnerItems));
        Iterator itemIterator = spinnerItems.iterator();
        while (itemIterator.hasNext()) {
            // Each label is prefixed with U+3000, the ideographic space, which indents it in the
            // dropdown.
            spinnerLabels.add("\u3000" + (String) itemIterator.next());
        }
        spinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, spinnerLabels));
        spinner.setOnItemSelectedListener(new ItemSelectedListener(0, spinner));
        StepRange previousRange = GridConfig.sizeOne;
        // Array order, not section number, decides screen order: sections 1, 2, 3, 5, 4, then 6
        // with 10 rows.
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
        // With row counts 1, 1, 1, 1, 1, 10 the offsets become [0, 1, 2, 3, 4, 5, 15], so count is
        // 15.
        for (IntPair section : (List<IntPair>) sectionList) {
            offsets.add(Integer.valueOf(((Number) Strings.last(offsets)).intValue() + section.second));
        }
        GridConfig.count = ((Number) Strings.last(offsets)).intValue();
        int sectionCount = sectionList.size();
        int next;
        for (int index = 0; index < sectionCount; index = next) {
            // Ranges are inclusive and start at 1, so section 5 gets 4..4 and section 6 gets
            // 6..15. Index 0 is left for the root.
            int first = ((Number) offsets.get(index)).intValue() + 1;
            next = index + 1;
            int last = ((Number) offsets.get(next)).intValue();
            StepRange range = new StepRange(first, last, 1);
            switch (((IntPair) sectionList.get(index)).first) {
                case 1:
                    GridConfig.sizeOne = range;
                    break;
                case 2:
                    GridConfig.sizeTwo = range;
                    break;
                case 3:
                    GridConfig.sizeThree = range;
                    break;
                case 4:
                    GridConfig.sizeFour = range;
                    break;
                case 5:
                    GridConfig.sizeFive = range;
                    break;
                case 6:
                    GridConfig.sizeSix = range;
                    break;
                default:
                    break;
            }
        }
        int i = GridConfig.count;
        // One extra layout is needed because index 0 is the root, and rows 1 to count hang under
        // it.
        int layoutCount = i + 1;
        ArrayList layoutList = new ArrayList(layoutCount);
        for (int i1 = 0; i1 < layoutCount; i1++) {
            MainActivity activity = FormulaRenderer.getActivity();
            LinearLayout layout = new LinearLayout(activity);
            // 17 is Gravity.CENTER. Disabling splitting keeps a multi-touch gesture in one child,
            // so two keys in a row are not pressed at once.
            layout.setGravity(17);
            layout.setMotionEventSplittingEnabled(false);
            layoutList.add(layout);
        }
        FormulaRenderer.layouts = layoutList;
        LinearLayout linearLayout = (LinearLayout) ((ArrayList) FormulaRenderer.getLayout()).get(0);
        Checks.checkParameter("<this>", linearLayout);
        // 1 is VERTICAL, so rows 1 to count stack top to bottom in index order.
        linearLayout.setOrientation(1);
        if (1 <= i) {
            int i2 = 1;
            while (true) {
                ((LinearLayout) ((ArrayList) FormulaRenderer.getLayout()).get(0)).addView((View) ((ArrayList) FormulaRenderer.getLayout()).get(i2));
                if (i2 == i) {
                    break;
                }
                i2++;
            }
        }
        setContentView((LinearLayout) ((ArrayList) FormulaRenderer.getLayout()).get(0));
        ArrayList previousIcons = CalcState.textViewTenkeyIcon;
        // Ten rows of 13 text views fill the sizeSix rows, which are 6 to 15 with the current
        // sections.
        ArrayList arrayList = new ArrayList(10);
        for (int i2 = 0; i2 < 10; i2++) {
            ArrayList row = new ArrayList(13);
            for (int i3 = 0; i3 < 13; i3++) {
                row.add(FormulaRenderer.createFormulaTextView());
            }
            arrayList.add(row);
        }
        CalcState.tenkeyRows = arrayList;
        int rowCount = arrayList.size();
        for (int i3 = 0; i3 < rowCount; i3++) {
            for (TextView addView : (List<TextView>) (List) ((List) CalcState.tenkeyRows).get(i3)) {
                List layouts = FormulaRenderer.getLayout();
                int e = Strings.elementAt(GridConfig.sizeSix, i3);
                ((LinearLayout) ((ArrayList) layouts).get(e)).addView(addView);
            }
        }
        List layouts1 = FormulaRenderer.getLayout();
        int i4 = Strings.elementAt(GridConfig.sizeOne, 0);
        ViewGroup linearLayout2 = (LinearLayout) ((ArrayList) layouts1).get(i4);
        List iterable = MathKeypads.variableKeys;
        Object calculorButtonOrEmpty;
        // A shortcut is built only when the package has a launch intent. Otherwise an empty string
        // holds its slot and the instanceof filter below drops it.
        if (FormulaRenderer.getActivity().getPackageManager().getLaunchIntentForPackage("aaa.acalc_2021_0819") == null) {
            calculorButtonOrEmpty = "";
        }
        else {
            String label = Labels.markup("①");
            Checks.checkParameter("<this>", label);
            String html = FormulaRenderer.wrapRed("<b>" + label + "</b>");
            CalcAction action = new CalcAction(7);
            calculorButtonOrEmpty = new CalcButton(html, action);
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

        Iterable candidates = ListFactory.listOf(calculorButtonOrEmpty, sdButtonOrEmpty);
        ArrayList appButtons = new ArrayList();
        Collection collection = appButtons;
        for (Object candidate : candidates) {
            if (candidate instanceof CalcButton) {
                appButtons.add(candidate);
            }
        }
        // The app shortcuts are only shown when both apps are installed
        Collection shortcuts = appButtons.size() < 2 ? Collections.emptyList() : collection;
        CalcButton[] iconButtons = new CalcButton[4];
        iconButtons[0] = new CalcButton("\uf146", new CalcAction(2), new CalcAction(3));
        iconButtons[1] = new CalcButton("\uf0fe", new CalcAction(4), new CalcAction(3));
        iconButtons[2] = new CalcButton("\uf010", new CalcAction(5), new CalcAction(3));
        iconButtons[3] = new CalcButton("\uf00e", new CalcAction(6), new CalcAction(3));
        // Shortcuts come first, then the four icon buttons, which all share CalcAction(3) as their
        // second action.
        ArrayList a = Collections2.plus(shortcuts, ListFactory.listOf(iconButtons));

        DisplayMetrics displayMetrics = new DisplayMetrics();
        FormulaRenderer.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The spinner shares this row, hence the +1. With both shortcuts a 1080 px screen gives
        // 1080 / 7 = 154 px per cell; without them, 1080 / 5 = 216 px.
        int size = displayMetrics.widthPixels / (a.size() + 1);
        for (Object button : a) {
            TextView createFormulaTextView = FormulaRenderer.createFormulaTextView();
            createFormulaTextView.setLayoutParams(new LinearLayout.LayoutParams(size, -1));
            FormulaRenderer.bindFormulaView(createFormulaTextView, button);
            linearLayout2.addView(createFormulaTextView);
        }
        List spinners = SpinnerController.spinners;
        if (spinners == null) {
            Checks.throwUninitialized("spinners");
            throw null;
        }
        View spinnerView = (Spinner) spinners.get(0);
        Checks.checkParameter("<this>", spinnerView);
        spinnerView.setLayoutParams(new LinearLayout.LayoutParams(size, -1));
        linearLayout2.addView(spinnerView);
        List layouts2 = FormulaRenderer.getLayout();
        int i5 = Strings.elementAt(GridConfig.sizeTwo, 0);
        LinearLayout linearLayout4 = (LinearLayout) ((ArrayList) layouts2).get(i5);
        linearLayout4.setPadding(10, 0, 10, 0);
        ArrayList arrayList3 = FormulaRenderer.webViews;
        if (arrayList3 == null) {
            Checks.throwUninitialized("webViews");
            throw null;
        }
        linearLayout4.addView((WebView) arrayList3.get(0));
        ArrayList arrayList3b = FormulaRenderer.webViews;
        if (arrayList3b == null) {
            Checks.throwUninitialized("webViews");
            throw null;
        }
        FormulaRenderer.loadFormulaHtml((WebView) arrayList3b.get(0), MathHtml.buildPage(""));
        List layouts3 = FormulaRenderer.getLayout();
        int i6 = Strings.elementAt(GridConfig.sizeThree, 0);
        LinearLayout viewGroup = (LinearLayout) ((ArrayList) layouts3).get(i6);
        viewGroup.setPadding(10, 0, 10, 0);
        viewGroup.addView(FormulaRenderer.getSecondWebView());
        FormulaRenderer.loadFormulaHtml(FormulaRenderer.getSecondWebView(), MathHtml.buildPage(""));
        ArrayList previousEntries = Refresher.entries;
        List layouts4 = FormulaRenderer.getLayout();
        int i7 = Strings.elementAt(GridConfig.sizeFour, 0);
        ViewGroup viewGroup2 = (LinearLayout) ((ArrayList) layouts4).get(i7);
        ArrayList arrayList4 = new ArrayList(10);
        for (int i3 = 0; i3 < 10; i3++) {
            arrayList4.add(FormulaRenderer.createFormulaTextView());
        }
        Refresher.textViews = arrayList4;
        for (TextView textView : (ArrayList<TextView>) arrayList4) {
            viewGroup2.addView(textView);
        }
        Refresher.refresh();
        ArrayList iconViews = new ArrayList(13);
        for (int i3 = 0; i3 < 13; i3++) {
            iconViews.add(FormulaRenderer.createFormulaTextView());
        }
        CalcState.textViewTenkeyIcon = iconViews;
        List layouts5 = FormulaRenderer.getLayout();
        int i8 = Strings.elementAt(GridConfig.sizeFive, 0);
        ViewGroup viewGroup3 = (LinearLayout) ((ArrayList) layouts5).get(i8);
        ArrayList arrayList5 = CalcState.textViewTenkeyIcon;
        if (arrayList5 == null) {
            Checks.throwUninitialized("textViewTenkeyIcon");
            throw null;
        }
        for (TextView textView : (ArrayList<TextView>) arrayList5) {
            viewGroup3.addView(textView);
        }
        ArrayList arrayList6 = CalcState.textViewTenkeyIcon;
        if (arrayList6 == null) {
            Checks.throwUninitialized("textViewTenkeyIcon");
            throw null;
        }
        // The 13 icon views of the sizeFive row are passed here with the navigation keys.
        FormulaRenderer.bindViews(arrayList6, MathKeypads.controlKeys());
        MathKeypads.setKeyRows(MathKeypads.combineKeyRows(MathKeypads.variableKeys));
        FormulaRenderer.clearFormula();
        FormulaRenderer.relayoutRows();
        CalcAction startAction = new CalcAction(1);
        // Started last, after every row, WebView and key view is attached.
        new Thread(startAction::invoke).start();
    }
}
