package app.calc2;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.formula.FormulaRenderer;
import app.formula.KeyboardState;
import app.formula.MathKeypads;
import app.formula.Refresher;

import com.chaquo.python.PyObject;
import com.chaquo.python.Python;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * One Function0 per key. actionId picks the behaviour, every branch returns the same F0.c.c value,
 * and ids without a case fall to default.
 */
public final class CalcAction implements Function0 {
    public final int actionId;

    public CalcAction(int id) {
        this.actionId = id;
    }

    @Override
    public final Object invoke() {
        switch (actionId) {
            case 0:
                // Does nothing. UtoU uses this as its default long-press action.
                return F0.c.c;
            case 1:
                // Case 10 reads this module. Until this case has run, case 10 ends in its catch
                // block.
                FormulaRenderer.pythonModule = Python.getInstance().getModule("acalc");
                return F0.c.c;
            case 2: {
                // Steps down by 50 with a floor of 100. For example, 120 becomes 70 and is then
                // raised to 100.
                FormulaRenderer.primaryRowWeight -= 50;
                int processingIndex = FormulaRenderer.primaryRowWeight;
                if (processingIndex <= 100) {
                    FormulaRenderer.primaryRowWeight = 100;
                }


                FormulaRenderer.relayoutRows();
                return F0.c.c;
            }

            case 4:
                // Steps up by 50. Going past 2000 resets to 1000 rather than capping: 1980 becomes
                // 2030 and then 1000.
                FormulaRenderer.primaryRowWeight += 50;
                if (FormulaRenderer.primaryRowWeight > 2000) {
                    FormulaRenderer.primaryRowWeight = 1000;
                }

                FormulaRenderer.relayoutRows();
                return F0.c.c;

            case 5: {
                // The size never drops below 10.
                int newSize = FormulaRenderer.getTextSizePref() - 1;
                if (newSize < 10) {
                    newSize = 10;
                }

                // apply() updates the in-memory preferences at once and writes to disk later, so
                // the re-apply below sees the new value if it reads this store.
                FormulaRenderer.getActivity()
                .getSharedPreferences("SAVENAME_THIS_APP_2025_0203", Context.MODE_PRIVATE)
                .edit()
                .putInt("SAVENAME_TEXTSIZE_2025_0203", newSize)
                .apply();


                FormulaRenderer.applyTextSizeToAll();
                return F0.c.c;
            }

            case 6: {
                //テキストをサイズアップする
                int newSize = FormulaRenderer.getTextSizePref() + 1;
                FormulaRenderer.getActivity()
                        .getSharedPreferences("SAVENAME_THIS_APP_2025_0203", Context.MODE_PRIVATE)
                        .edit()
                        .putInt("SAVENAME_TEXTSIZE_2025_0203", newSize)
                        .apply();

                FormulaRenderer.applyTextSizeToAll();
                return F0.c.c;
            }

            case 7: {
                List keys = MathKeypads.variableKeys;
                Intent launch = FormulaRenderer.getActivity().getPackageManager().getLaunchIntentForPackage("aaa.acalc_2021_0819");
                // getLaunchIntentForPackage returns null when the package is not installed. In
                // that case the key does nothing.
                if (launch != null) {
                    FormulaRenderer.getActivity().startActivity(launch);
                }


                return F0.c.c;
            }


            case 8: {
                List keys = MathKeypads.variableKeys;
                Intent launch = FormulaRenderer.getActivity().getPackageManager().getLaunchIntentForPackage("aaa.simple_dentaku");
                if (launch != null) {
                    FormulaRenderer.getActivity().startActivity(launch);
                }

                return F0.c.c;
            }

            case 9: {

                // Same 50-step rule and floor of 100 as case 2, applied to the secondary row.
                FormulaRenderer.secondaryRowWeight -= 50;
                int processingIndex = FormulaRenderer.secondaryRowWeight;
                if (processingIndex <= 100) {
                    FormulaRenderer.secondaryRowWeight = 100;
                }


                FormulaRenderer.relayoutRows();
                return F0.c.c;
            }

            case 10:
                try {
                    List<String> fixedwords =
                            G0.e_2.x0(new String[]{"関数", "my.list", "sp.factorial", "sp.factorial2"});

                    Iterable pyDescI = PyBridge.functions();
                    ArrayList functionNames = new ArrayList(G0.f_2.z0(pyDescI));
                    for (FunctionEntry entry : (Iterable<FunctionEntry>) pyDescI) {
                        functionNames.add(entry.name);
                    }

                    // keep only the functions that already appear in the expression
                    ArrayList exprLibs = new ArrayList();
                    for (Object element : functionNames) {
                        String it = (String) element;
                        if (T0.b_2.z0(A0.b_2.k0(ExprBuffer.expression, '|', ""), it)) {
                            exprLibs.add(element);
                        }
                    }

                    ArrayList customSuggest = A0.b_2.P(G0.d_2.E0(G0.d_2.I0(G0.d_2.D0(fixedwords, exprLibs)), new SortComparator(4)));

                    // This string includes the list's toString form, brackets and commas too. A
                    // variable character is skipped if it appears in either the expression or a
                    // suggested name.
                    String exprBuffer = ExprBuffer.expression + customSuggest;

                    // variable characters that are still free
                    ArrayList combuf = new ArrayList();
                    for (Object element : ExprBuffer.variableChars) {
                        if (!T0.b_2.y0(exprBuffer, (Character) element)) {
                            combuf.add(element);
                        }
                    }

                    List nonUseVars = G0.d_2.F0(combuf, customSuggest.size());
                    Iterable normalized = FormulaRenderer.toPostfix(FormulaRenderer.convertFormula(customSuggest, nonUseVars), customSuggest, nonUseVars);
                    ArrayList pyArgList = new ArrayList(G0.f_2.z0(normalized));

                    for (String pyObjInput : (Iterable<String>) normalized) {
                        // toArray(new String[0]) below needs every element to be a String. Any
                        // other element type throws ArrayStoreException.
                        pyArgList.add(PyBridge.toPyExpr(pyObjInput));
                    }


                    PyObject PYOBJECT = FormulaRenderer.pythonModule;
                    if (PYOBJECT == null) {
                        O0.d_2.g("PYOBJECT");
                        throw null;
                    }


                    // The array is wrapped in an Object[], so the Python function receives it as
                    // one argument instead of one argument per element.
                    PyObject acalcode = PYOBJECT.callAttr("acalc_oomoto", new Object[]{pyArgList.toArray(new String[0])});
                    String acalcodestr = acalcode.toString();
                    FormulaRenderer.renderFormula(acalcodestr);
                } catch (Exception e) {
                    // One exception type gets its own message, and every other exception shows
                    // "?". Toast duration 0 is Toast.LENGTH_SHORT.
                    if (e instanceof F0.d_2)
                    {
                        Toast.makeText(FormulaRenderer.getActivity(), "SymPy 起動中", 0).show();
                    }
                    else {
                        Toast.makeText(FormulaRenderer.getActivity(), "?", 0).show();
                    }

                }

                // Runs whether the calculation succeeded or failed.
                Refresher.refresh();
                return F0.c.c;

            case 3: {
                ArrayList keys = KeyboardState.keyList;
                return F0.c.c;
            }
            case 11:
                MathKeypads.setLayout(MathKeypads.basicLayout());
                return F0.c.c;
            case 12:
                // Toggles shift within the letters and letters-alt layouts. Any other layout goes
                // to the plain letters layout.
                MathKeypads.setLayout(MathKeypads.isLettersLayout() ? MathKeypads.lettersShiftedLayout()
                        : MathKeypads.isLettersAltLayout() ? MathKeypads.lettersAltShiftedLayout()
                        : MathKeypads.isLettersShiftedLayout() ? MathKeypads.lettersLayout()
                        : MathKeypads.isLettersAltShiftedLayout() ? MathKeypads.lettersAltLayout()
                        : MathKeypads.lettersLayout());
                return F0.c.c;
            case 13:
                // Only a layout whose first key is 'α' switches to upper case. Every other layout,
                // including non-Greek ones, switches to lower case.
                MathKeypads.setLayout(O0.d_2.a(((List) KeyboardState.currentLayout.get(0)).get(0), Character.valueOf('\u03b1'))
                        ? MathKeypads.greekUpperLayout() : MathKeypads.greekLowerLayout());
                return F0.c.c;
            case 14:
                MathKeypads.setLayout(MathKeypads.isVariableLayout() ? MathKeypads.alphabetLayout()
                        : MathKeypads.variableLayout(MathKeypads.variableKeys));
                return F0.c.c;
            case 15:
                // Layouts other than the two letters layouts are set again unchanged.
                MathKeypads.setLayout(MathKeypads.isLettersLayout() ? MathKeypads.lettersAltLayout()
                        : MathKeypads.isLettersShiftedLayout() ? MathKeypads.lettersAltShiftedLayout()
                        : KeyboardState.currentLayout);
                return F0.c.c;
            case 16:
                MathKeypads.setLayout(MathKeypads.isLettersAltLayout() ? MathKeypads.lettersLayout()
                        : MathKeypads.isLettersAltShiftedLayout() ? MathKeypads.lettersShiftedLayout()
                        : KeyboardState.currentLayout);
                return F0.c.c;
            case 17:
                // switch the current keyboard to its counterpart
                if (MathKeypads.isLettersLayout()) {
                    MathKeypads.setLayout(MathKeypads.lettersShiftedLayout());
                } else if (MathKeypads.isLettersShiftedLayout()) {
                    MathKeypads.setLayout(MathKeypads.lettersLayout());
                } else if (O0.d_2.a(((List) KeyboardState.currentLayout.get(0)).get(0), '\u03b1')) {
                    MathKeypads.setLayout(MathKeypads.greekUpperLayout());
                } else if (O0.d_2.a(((List) KeyboardState.currentLayout.get(0)).get(0), '\u0391')) {
                    MathKeypads.setLayout(MathKeypads.greekLowerLayout());
                } else if (MathKeypads.isLettersAltLayout()) {
                    MathKeypads.setLayout(MathKeypads.lettersAltShiftedLayout());
                } else if (MathKeypads.isLettersAltShiftedLayout()) {
                    MathKeypads.setLayout(MathKeypads.lettersAltLayout());
                } else if (MathKeypads.isVariableLayout()) {
                    MathKeypads.setLayout(MathKeypads.alphabetLayout());
                } else if (O0.d_2.a(((List) KeyboardState.currentLayout.get(0)).get(0), 'A')
                        && !O0.d_2.a(((List) KeyboardState.currentLayout.get(1)).get(0), 'K')) {
                    MathKeypads.setLayout(MathKeypads.variableLayout(MathKeypads.variableKeys));
                }
                return F0.c.c;
            case 18:
                FormulaRenderer.reset();
                return F0.c.c;
            case 21: {
                // move the cursor '|' one character to the left
                if (!T0.b_2.D0(ExprBuffer.expression, '|')) {
                    int index = T0.b_2.C0(ExprBuffer.expression, '|', 6);
                    // charAt(index - 1) throws if the cursor is the first character, so the
                    // condition above has to exclude that case. For "ab|c" the pair is "b|" and
                    // "|b", which gives "a|bc".
                    char previous = ExprBuffer.expression.charAt(index - 1);
                    ExprBuffer.expression = FormulaRenderer.simplifyFormula(
                            T0.j_2.x0(ExprBuffer.expression, previous + "|", "|" + previous));
                    FormulaRenderer.renderCurrentFormula();
                }

                return F0.c.c;
            }

            case 25: {
                // delete the character before the cursor unless it is a bracket
                if (!T0.b_2.D0(ExprBuffer.expression, '|')) {
                    // A bracket or brace right before the cursor blocks the delete. This key never
                    // removes those four characters.
                    if (!T0.b_2.z0(ExprBuffer.expression, "[|")
                            && !T0.b_2.z0(ExprBuffer.expression, "]|")
                            && !T0.b_2.z0(ExprBuffer.expression, "{|") && !T0.b_2.z0(ExprBuffer.expression, "}|")) {
                        int index = T0.b_2.C0(ExprBuffer.expression, '|', 6);
                        char previous = ExprBuffer.expression.charAt(index - 1);
                        ExprBuffer.expression = T0.j_2.x0(ExprBuffer.expression, previous + "|", "|");
                        FormulaRenderer.renderCurrentFormula();
                    }
                }

                return F0.c.c;
            }

            case 24: {
                // move the cursor to the end
                ExprBuffer.expression = FormulaRenderer.simplifyFormula(A0.b_2.k0(ExprBuffer.expression, '|', "").concat("|"));
                FormulaRenderer.renderCurrentFormula();
                return F0.c.c;
            }

            case 23: {
                // move the cursor '|' one character to the right
                String expr = ExprBuffer.expression;
                if (expr.length() <= 0 || !A0.b_2.y(expr.charAt(T0.b_2.A0(expr)), '|', false)) {
                    // 124 is the code of '|', so next is the character just after the cursor.
                    char next = expr.charAt(expr.indexOf(124, 0) + 1);
                    ExprBuffer.expression = FormulaRenderer.simplifyFormula(T0.j_2.x0(expr, "|" + next, next + "|"));
                    FormulaRenderer.renderCurrentFormula();
                }
                return F0.c.c;
            }


            case 22: {
                // move the cursor to the start
                ExprBuffer.expression = FormulaRenderer.simplifyFormula("|".concat(A0.b_2.k0(ExprBuffer.expression, '|', "")));
                FormulaRenderer.renderCurrentFormula();
                return F0.c.c;
            }

            case 19: {
                List keys = MathKeypads.variableKeys;
                return F0.c.c;
            }

            case 20:
                FormulaRenderer.secondaryRowWeight += 50;
                if (FormulaRenderer.secondaryRowWeight > 2000) {
                    FormulaRenderer.secondaryRowWeight = 1000;
                }

                FormulaRenderer.relayoutRows();
                return F0.c.c;

            default: {
                // delete from the nearest '[' or ']' before the cursor (or from the start) up to the cursor
                int separatar = T0.b_2.C0(ExprBuffer.expression, '|', 6);
                int i = separatar;
                boolean found = false;

                int index = separatar;
                while (-1 < i) {
                    char c = ExprBuffer.expression.charAt(i);
                    if (c == '[' || c == ']') {
                        index = i + 1;
                        found = true;
                        break;
                    }
                    --i;
                }
                index = (found ? index : 0);
                String part1 = ExprBuffer.expression.substring(0, index);
                // part2 starts at the cursor, so the '|' is kept.
                String part2 = ExprBuffer.expression.substring(separatar);

                ExprBuffer.expression = part1.concat(part2);
                FormulaRenderer.renderCurrentFormula();
                return F0.c.c;
            }
        }
    }
}
