/*
 * Click handler that edits the shared formula text in SymbolTable.formula according to kind, then
 * re-renders it and in most cases records the key in Refresher's history. kind 0 inserts a text
 * key at the cursor, kind 1 runs a CalcButton's click action, kind 2 inserts a FunctionTemplate,
 * and any other kind treats payload as a Character.
 */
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

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick and fixes the type payload must have: CharSequence,
     * CalcButton, FunctionTemplate or Character.
     */
    public final int kind;
    public final Object payload;

    public ActionClickListener(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    // '|' marks the cursor position inside the formula text
    @Override
    public final void onClick(View view) {
        Object key = this.payload;
        char typed;
        String inserted;
        switch (this.kind) {
            case 0:
                if (((CharSequence) key).length() != 0) {
                    // Replacing the cursor mark with the key plus a new mark inserts the text and
                    // leaves the cursor after it, e.g. 2+| with key ab becomes 2+ab|. An empty key
                    // changes nothing and is not recorded.
                    SymbolTable.formula = Strings.replaceChar(SymbolTable.formula, '|', key + "|");
                    FormulaRenderer.renderCurrentFormula();
                    Refresher.record(key);
                    return;
                }
                return;
            case 1:
                CalcButton calcButton = (CalcButton) key;
                calcButton.clickAction.invoke();
                Refresher.record(key);
                return;
            case 2:
                FunctionTemplate functionTemplate = (FunctionTemplate) key;
                Checks.checkParameter("<this>", functionTemplate);
                // For the bracket template, if any candidate label sits right before the cursor,
                // as in sin|, brackets are inserted as [|] instead of the template, and the first
                // matching label wins.
                if (Checks.equal(functionTemplate.label, "( )")) {
                    String formula = SymbolTable.formula;
                    Checks.checkParameter("<this>", formula);
                    Iterable candidates = SympyNames.loadCandidates();
                    ArrayList labels = new ArrayList(IterableUtils.sizeHint(candidates));
                    for (FunctionTemplate candidate : (Iterable<FunctionTemplate>) candidates) {
                        labels.add(candidate.label);
                    }
                    Iterator it = labels.iterator();
                    while (it.hasNext()) {
                        if (TextSearch.contains(formula, ((String) it.next()) + "|")) {
                            inserted = Strings.replaceChar(SymbolTable.formula, '|', "[|]");
                            // Collapses double spaces left by the insertion into single ones.
                            SymbolTable.formula = TextReplacer.replaceAll(inserted, "  ", " ");
                            FormulaRenderer.renderCurrentFormula();
                            Refresher.record(functionTemplate);
                            return;
                        }
                    }
                }
                inserted = Strings.replaceChar(SymbolTable.formula, '|', functionTemplate.template);
                SymbolTable.formula = TextReplacer.replaceAll(inserted, "  ", " ");
                FormulaRenderer.renderCurrentFormula();
                Refresher.record(functionTemplate);
                return;
            default:
                String formula = SymbolTable.formula;
                StringBuilder insertion = new StringBuilder();
                insertion.append(key);
                insertion.append('|');
                // The character is inserted at the cursor. Fixed two-character sequences anywhere
                // in the formula are then turned into single characters, and a double fullwidth
                // comma just before the cursor becomes ⏎.
                SymbolTable.formula = Strings.replaceWithChar(TextReplacer.replaceAll(Strings.replaceWithChar(Strings.replaceWithChar(Strings.replaceChar(formula, '|', insertion.toString()), "＜＝", '\u2266'), "＞＝", '\u2267'), "，，|", "⏎|"), "..", '\u6539');
                FormulaRenderer.renderCurrentFormula();
                typed = ((Character) key).charValue();
                // ':' comes right after '9' in the character table, so digits 0 to 9 are not
                // recorded in history while every other character is.
                if ('0' > typed || typed >= ':') {
                    Refresher.record(key);
                    return;
                }
                return;
        }
    }
}
