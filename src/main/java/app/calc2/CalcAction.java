/*
 * Runs the behaviour of one calculator key: the id passed to the constructor selects a branch, and
 * each invoke runs that branch and returns Unit.INSTANCE. Most branches edit static state held
 * elsewhere, then ask FormulaRenderer to redraw or lay out again. That state is the formula string
 * in SymbolTable (where '|' marks the cursor), the row weights and text size behind
 * FormulaRenderer, and the key rows in KeypadState. Id 10 turns the formula into tokens and passes
 * them to the Python module that id 1 stores, so id 1 must have run first. Ids 0, 3 and 19 do
 * nothing, and ids without a case delete back to the nearest bracket.
 */
package app.calc2;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.formula.FormulaRenderer;
import app.formula.KeypadState;
import app.formula.MathKeypads;
import app.formula.Refresher;

import com.chaquo.python.PyObject;
import com.chaquo.python.Python;

import collections.Collections2;
import collections.IterableUtils;
import collections.ListFactory;
import runtime.Checks;
import text.TextReplacer;
import text.TextSearch;
import util.Strings;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.UninitializedPropertyAccessException;
import kotlin.jvm.functions.Function0;
import kotlin.text.CharsKt;

/**
 * One Function0 per key. actionId picks the behaviour, every branch returns the same Unit.INSTANCE value,
 * and ids without a case fall to default.
 */
public final class CalcAction implements Function0 {
    /**
     * Fixed at construction, so a given instance performs the same branch on every invoke.
     */
    public final int actionId;

    public CalcAction(int id) {
        this.actionId = id;
    }

    @Override
    public final Object invoke() {
        switch (actionId) {
            case 0:
                // Does nothing. CalcButton uses this as its default long-press action.
                return Unit.INSTANCE;
            case 1:
                // Id 10 reads this static field and stops before calling Python while it is still
                // null.
                FormulaRenderer.pyModule = Python.getInstance().getModule("acalc");
                return Unit.INSTANCE;
            case 2: {
                // Shrinks the formula row by 50 with a floor of 100: for example 120 becomes 70
                // and is then raised to 100.
                FormulaRenderer.formulaRowWeight -= 50;
                int weight = FormulaRenderer.formulaRowWeight;
                if (weight <= 100) {
                    FormulaRenderer.formulaRowWeight = 100;
                }


                FormulaRenderer.relayoutRows();
                return Unit.INSTANCE;
            }

            case 4:
                FormulaRenderer.formulaRowWeight += 50;
                // Grows the formula row by 50, and once it passes 2000 it is set to 1000: 1980
                // gives 2030 and then 1000.
                if (FormulaRenderer.formulaRowWeight > 2000) {
                    FormulaRenderer.formulaRowWeight = 1000;
                }

                FormulaRenderer.relayoutRows();
                return Unit.INSTANCE;

            case 5: {
                // One step smaller but never below 10, so a size of 10 stays 10.
                int newSize = FormulaRenderer.getTextSize() - 1;
                if (newSize < 10) {
                    newSize = 10;
                }

                // newSize is not passed to applyTextSizeToAll and reaches it only through this
                // preference key, so the write comes first; apply() updates the in-memory
                // preferences at once and writes to disk later.
                FormulaRenderer.getActivity()
                .getSharedPreferences("SAVENAME_THIS_APP_2025_0203", Context.MODE_PRIVATE)
                .edit()
                .putInt("SAVENAME_TEXTSIZE_2025_0203", newSize)
                .apply();


                FormulaRenderer.applyTextSizeToAll();
                return Unit.INSTANCE;
            }

            case 6: {
                //テキストをサイズアップする
                int newSize = FormulaRenderer.getTextSize() + 1;
                // Unlike the decrease branch, the size has no upper limit.
                FormulaRenderer.getActivity()
                        .getSharedPreferences("SAVENAME_THIS_APP_2025_0203", Context.MODE_PRIVATE)
                        .edit()
                        .putInt("SAVENAME_TEXTSIZE_2025_0203", newSize)
                        .apply();

                FormulaRenderer.applyTextSizeToAll();
                return Unit.INSTANCE;
            }

            case 7: {
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher entry, and then the key does nothing.
                Intent launch = FormulaRenderer.getActivity().getPackageManager().getLaunchIntentForPackage("aaa.acalc_2021_0819");
                if (launch != null) {
                    FormulaRenderer.getActivity().startActivity(launch);
                }


                return Unit.INSTANCE;
            }


            case 8: {
                // Same as id 7 for a different package.
                Intent launch = FormulaRenderer.getActivity().getPackageManager().getLaunchIntentForPackage("aaa.simple_dentaku");
                if (launch != null) {
                    FormulaRenderer.getActivity().startActivity(launch);
                }

                return Unit.INSTANCE;
            }

            case 9: {

                // Same clamp as id 2, applied to the result row: 130 becomes 80 and then 100.
                FormulaRenderer.resultRowWeight -= 50;
                int weight = FormulaRenderer.resultRowWeight;
                if (weight <= 100) {
                    FormulaRenderer.resultRowWeight = 100;
                }


                FormulaRenderer.relayoutRows();
                return Unit.INSTANCE;
            }

            case 10:
                try {
                    // These entries always go into the name list below, whether or not the formula
                    // uses them.
                    List<String> fixedWords =
                            ListFactory.listOf(new String[]{"関数", "my.list", "sp.factorial", "sp.factorial2"});

                    // Collects the label of every function template so each label can be tested
                    // against the formula.
                    Iterable candidates = SympyNames.loadCandidates();
                    ArrayList functionNames = new ArrayList(IterableUtils.sizeHint(candidates));
                    for (FunctionTemplate entry : (Iterable<FunctionTemplate>) candidates) {
                        functionNames.add(entry.label);
                    }

                    // keep only the functions that already appear in the expression
                    ArrayList usedNames = new ArrayList();
                    for (Object element : functionNames) {
                        String it = (String) element;
                        // The cursor marker is stripped first, so a '|' sitting inside a name does
                        // not hide it; a label counts as used if it appears anywhere as a
                        // substring.
                        if (TextSearch.contains(Strings.replaceChar(SymbolTable.formula, '|', ""), it)) {
                            usedNames.add(element);
                        }
                    }

                    // toSet drops names that are both fixed and used before the list is sorted
                    // with SortComparator(4).
                    ArrayList suggestedNames = Strings.toArrayList(Collections2.sortedWith(Collections2.toSet(Collections2.plus(fixedWords, usedNames)), new SortComparator(4)));

                    // The formula is joined with the list's toString form, so every character in
                    // the formula or in any name counts as taken.
                    String takenChars = SymbolTable.formula + suggestedNames;

                    // variable characters that are still free
                    ArrayList freeChars = new ArrayList();
                    // A character from hangulRange is kept only if it appears nowhere in
                    // takenChars, so it cannot collide with text already present.
                    for (Object element : SymbolTable.hangulRange) {
                        if (!TextSearch.containsChar(takenChars, (Character) element)) {
                            freeChars.add(element);
                        }
                    }

                    // Takes one free character per suggested name, in order, so the two lists line
                    // up by position.
                    List foldChars = Collections2.take(freeChars, suggestedNames.size());
                    // convertFormula and toPostfix receive the same two lists, so the
                    // name-to-character pairing is the same in both calls.
                    Iterable tokens = FormulaRenderer.toPostfix(FormulaRenderer.convertFormula(suggestedNames, foldChars), suggestedNames, foldChars);
                    ArrayList arguments = new ArrayList(IterableUtils.sizeHint(tokens));

                    for (String token : (Iterable<String>) tokens) {
                        arguments.add(SympyNames.toSympyName(token));
                    }


                    // A null module stops the computation here, before any Python call.
                    PyObject module = FormulaRenderer.pyModule;
                    if (module == null) {
                        Checks.throwUninitialized("pyModule");
                        throw null;
                    }


                    // All tokens go to the module's acalc_oomoto function as a single String[]
                    // argument, and the string form of the result is what gets displayed.
                    PyObject result = module.callAttr("acalc_oomoto", new Object[]{arguments.toArray(new String[0])});
                    String resultText = result.toString();
                    FormulaRenderer.showResult(resultText);
                } catch (Exception e) {
                    // One exception type gets its own message, and every other exception shows
                    // "?".
                    if (e instanceof UninitializedPropertyAccessException)
                    {
                        // This message says that SymPy is starting up.
                        Toast.makeText(FormulaRenderer.getActivity(), "SymPy 起動中", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(FormulaRenderer.getActivity(), "?", Toast.LENGTH_SHORT).show();
                    }

                }

                // This call sits outside the try, so it runs after both success and failure.
                Refresher.refresh();
                return Unit.INSTANCE;

            case 3: {
                return Unit.INSTANCE;
            }
            case 11:
                MathKeypads.setKeyRows(MathKeypads.functionKeypad());
                return Unit.INSTANCE;
            case 12:
                // Flips the case within the QWERTY and alphabetical layouts; from any other keypad
                // it opens lowercase QWERTY.
                MathKeypads.setKeyRows(MathKeypads.isQwertyLower() ? MathKeypads.qwertyUpperKeypad()
                        : MathKeypads.isAlphabetLower() ? MathKeypads.alphabetUpperKeypad()
                        : MathKeypads.isQwertyUpper() ? MathKeypads.qwertyLowerKeypad()
                        : MathKeypads.isAlphabetUpper() ? MathKeypads.alphabetLowerKeypad()
                        : MathKeypads.qwertyLowerKeypad());
                return Unit.INSTANCE;
            case 13:
                // Lowercase Greek is recognised by its first key being α and switches to
                // uppercase; every other keypad, including uppercase Greek, gets lowercase Greek.
                MathKeypads.setKeyRows(Checks.equal(((List) KeypadState.keyRows.get(0)).get(0), Character.valueOf('\u03b1'))
                        ? MathKeypads.greekUpperKeypad() : MathKeypads.greekLowerKeypad());
                return Unit.INSTANCE;
            case 14:
                // On the variable keypad this switches to its upper form; anywhere else it builds
                // the variable keypad from variableKeys.
                MathKeypads.setKeyRows(MathKeypads.isVariableKeypad() ? MathKeypads.upperVariableKeypad()
                        : MathKeypads.combineKeyRows(MathKeypads.variableKeys));
                return Unit.INSTANCE;
            case 15:
                // Switches QWERTY to the alphabetical layout and keeps the case; on any other
                // keypad the current rows are set again unchanged.
                MathKeypads.setKeyRows(MathKeypads.isQwertyLower() ? MathKeypads.alphabetLowerKeypad()
                        : MathKeypads.isQwertyUpper() ? MathKeypads.alphabetUpperKeypad()
                        : KeypadState.keyRows);
                return Unit.INSTANCE;
            case 16:
                // The reverse of id 15: it goes from the alphabetical layout to QWERTY.
                MathKeypads.setKeyRows(MathKeypads.isAlphabetLower() ? MathKeypads.qwertyLowerKeypad()
                        : MathKeypads.isAlphabetUpper() ? MathKeypads.qwertyUpperKeypad()
                        : KeypadState.keyRows);
                return Unit.INSTANCE;
            case 17:
                // switch the current keyboard to its counterpart
                if (MathKeypads.isQwertyLower()) {
                    MathKeypads.setKeyRows(MathKeypads.qwertyUpperKeypad());
                } else if (MathKeypads.isQwertyUpper()) {
                    MathKeypads.setKeyRows(MathKeypads.qwertyLowerKeypad());
                } else if (Checks.equal(((List) KeypadState.keyRows.get(0)).get(0), '\u03b1')) {
                    MathKeypads.setKeyRows(MathKeypads.greekUpperKeypad());
                } else if (Checks.equal(((List) KeypadState.keyRows.get(0)).get(0), '\u0391')) {
                    MathKeypads.setKeyRows(MathKeypads.greekLowerKeypad());
                } else if (MathKeypads.isAlphabetLower()) {
                    MathKeypads.setKeyRows(MathKeypads.alphabetUpperKeypad());
                } else if (MathKeypads.isAlphabetUpper()) {
                    MathKeypads.setKeyRows(MathKeypads.alphabetLowerKeypad());
                } else if (MathKeypads.isVariableKeypad()) {
                    MathKeypads.setKeyRows(MathKeypads.upperVariableKeypad());
                } else if (Checks.equal(((List) KeypadState.keyRows.get(0)).get(0), 'A')
                        && !Checks.equal(((List) KeypadState.keyRows.get(1)).get(0), 'K')) {
                    // Reached when the first key is 'A' and the second row does not start with
                    // 'K'; if no test matches, the key rows stay as they are.
                    MathKeypads.setKeyRows(MathKeypads.combineKeyRows(MathKeypads.variableKeys));
                }
                return Unit.INSTANCE;
            case 18:
                FormulaRenderer.clearFormula();
                return Unit.INSTANCE;
            case 21: {
                // move the cursor '|' one character to the left
                if (!TextSearch.startsWith(SymbolTable.formula, '|')) {
                    // The startsWith test keeps index - 1 from going below zero, provided the
                    // formula contains '|'. For example, "ab|c" gives previous 'b', and "b|"
                    // becomes "|b", which yields "a|bc".
                    int index = TextSearch.lastIndexOf(SymbolTable.formula, '|');
                    char previous = SymbolTable.formula.charAt(index - 1);
                    SymbolTable.formula = FormulaRenderer.simplifyFormula(
                            TextReplacer.replaceAll(SymbolTable.formula, previous + "|", "|" + previous));
                    FormulaRenderer.renderCurrentFormula();
                }

                return Unit.INSTANCE;
            }

            case 25: {
                // delete the character before the cursor unless it is a bracket
                if (!TextSearch.startsWith(SymbolTable.formula, '|')) {
                    // A bracket directly before the cursor is left in place, so "x[|" stays
                    // unchanged.
                    if (!TextSearch.contains(SymbolTable.formula, "[|")
                            && !TextSearch.contains(SymbolTable.formula, "]|")
                            && !TextSearch.contains(SymbolTable.formula, "{|") && !TextSearch.contains(SymbolTable.formula, "}|")) {
                        int index = TextSearch.lastIndexOf(SymbolTable.formula, '|');
                        char previous = SymbolTable.formula.charAt(index - 1);
                        // With "ab|c" this gives "a|c"; unlike the cursor moves, this result is
                        // not passed through simplifyFormula.
                        SymbolTable.formula = TextReplacer.replaceAll(SymbolTable.formula, previous + "|", "|");
                        FormulaRenderer.renderCurrentFormula();
                    }
                }

                return Unit.INSTANCE;
            }

            case 24: {
                // move the cursor to the end
                SymbolTable.formula = FormulaRenderer.simplifyFormula(Strings.replaceChar(SymbolTable.formula, '|', "").concat("|"));
                FormulaRenderer.renderCurrentFormula();
                return Unit.INSTANCE;
            }

            case 23: {
                // move the cursor '|' one character to the right
                String expr = SymbolTable.formula;
                // The move is skipped only when '|' is already the last character. For example,
                // "a|bc" gives next 'b', and "|b" becomes "b|", which yields "ab|c".
                if (expr.length() <= 0 || !CharsKt.equals(expr.charAt(TextSearch.lastIndex(expr)), '|', false)) {
                    char next = expr.charAt(expr.indexOf('|') + 1);
                    SymbolTable.formula = FormulaRenderer.simplifyFormula(TextReplacer.replaceAll(expr, "|" + next, next + "|"));
                    FormulaRenderer.renderCurrentFormula();
                }
                return Unit.INSTANCE;
            }


            case 22: {
                // move the cursor to the start
                SymbolTable.formula = FormulaRenderer.simplifyFormula("|".concat(Strings.replaceChar(SymbolTable.formula, '|', "")));
                FormulaRenderer.renderCurrentFormula();
                return Unit.INSTANCE;
            }

            case 19: {
                return Unit.INSTANCE;
            }

            case 20:
                FormulaRenderer.resultRowWeight += 50;
                // Same rule as id 4, applied to the result row: above 2000 the weight is set to
                // 1000.
                if (FormulaRenderer.resultRowWeight > 2000) {
                    FormulaRenderer.resultRowWeight = 1000;
                }

                FormulaRenderer.relayoutRows();
                return Unit.INSTANCE;

            default: {
                // delete from the nearest '[' or ']' before the cursor (or from the start) up to the cursor
                int cursor = TextSearch.lastIndexOf(SymbolTable.formula, '|');
                int i = cursor;
                boolean found = false;

                int index = cursor;
                while (-1 < i) {
                    char c = SymbolTable.formula.charAt(i);
                    if (c == '[' || c == ']') {
                        index = i + 1;
                        found = true;
                        break;
                    }
                    --i;
                }
                // Without a bracket, everything before the cursor is deleted. For example, "x[ab|"
                // finds '[' at 1, keeps "x[" and gives "x[|", while "ab|c" gives "|c".
                index = (found ? index : 0);
                String part1 = SymbolTable.formula.substring(0, index);
                // part2 starts at the cursor, so the '|' and all text after it are kept.
                String part2 = SymbolTable.formula.substring(cursor);

                SymbolTable.formula = part1.concat(part2);
                FormulaRenderer.renderCurrentFormula();
                return Unit.INSTANCE;
            }
        }
    }
}
