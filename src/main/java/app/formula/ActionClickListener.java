package app.formula;

import android.view.View;

import app.calc2.CalcButton;
import app.calc2.FunctionTemplate;
import app.calc2.SympyNames;
import app.calc2.SymbolTable;

import collections.IterableUtils;
import runtime.Checks;
import text.TextReplacer;
import text.TextSearch;
import util.Strings;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * kind decides how payload is cast: 0 CharSequence, 1 CalcButton, 2 FunctionTemplate, any other
 * value Character. A payload of the wrong type throws ClassCastException.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object payload;

    public ActionClickListener(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    // '|' marks the cursor position inside the formula text
    @Override
    public final void onClick(View view) {
        Object obj = this.payload;
        char charAt;
        String str;
        switch (this.kind) {
            case 0:
                // An empty CharSequence changes nothing: the formula, the rendering and Refresher
                // are all left as they were.
                if (((CharSequence) obj).length() != 0) {
                    SymbolTable.separator = Strings.replaceChar(SymbolTable.separator, '|', obj + "|");
                    FormulaRenderer.renderCurrentFormula();
                    Refresher.record(obj);
                    return;
                }
                return;
            case 1:
                CalcButton calcButton = (CalcButton) obj;
                calcButton.clickAction.invoke();
                Refresher.record(obj);
                return;
            case 2:
                FunctionTemplate functionTemplate = (FunctionTemplate) obj;
                Checks.checkParameter("<this>", functionTemplate);
                // For the "( )" template, each candidate label with '|' appended is tested against
                // the current text. The first match uses "[|]" in place of the template and
                // returns, skipping the generic path below.
                if (Checks.equal(functionTemplate.label, "( )")) {
                    String str2 = SymbolTable.separator;
                    Checks.checkParameter("<this>", str2);
                    Iterable loadCandidates = SympyNames.loadCandidates();
                    ArrayList arrayList = new ArrayList(IterableUtils.sizeHint(loadCandidates));
                    for (FunctionTemplate functionTemplate2 : (Iterable<FunctionTemplate>) loadCandidates) {
                        arrayList.add(functionTemplate2.label);
                    }
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        if (TextSearch.contains(str2, ((String) it.next()) + "|")) {
                            str = Strings.replaceChar(SymbolTable.separator, '|', "[|]");
                            SymbolTable.separator = TextReplacer.replaceAll(str, "  ", " ");
                            FormulaRenderer.renderCurrentFormula();
                            Refresher.record(functionTemplate);
                            return;
                        }
                    }
                }
                str = Strings.replaceChar(SymbolTable.separator, '|', functionTemplate.template);
                SymbolTable.separator = TextReplacer.replaceAll(str, "  ", " ");
                FormulaRenderer.renderCurrentFormula();
                Refresher.record(functionTemplate);
                return;
            default:
                String formula = SymbolTable.separator;
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append(obj);
                stringBuilder2.append('|');
                SymbolTable.separator = Strings.replaceWithChar(TextReplacer.replaceAll(Strings.replaceWithChar(Strings.replaceWithChar(Strings.replaceChar(formula, '|', stringBuilder2.toString()), "＜＝", '\u2266'), "＞＝", '\u2267'), "，，|", "⏎|"), "..", '\u6539');
                FormulaRenderer.renderCurrentFormula();
                charAt = ((Character) obj).charValue();
                // ':' is the character right after '9', so digits '0' to '9' are never recorded
                // and every other character is.
                if ('0' > charAt || charAt >= ':') {
                    Refresher.record(obj);
                    return;
                }
                return;
        }
    }
}
