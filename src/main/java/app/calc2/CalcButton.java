/*
 * Holds a key's label with its tap action and its long-press action, and compares, hashes and
 * prints buttons by those three values.
 */
package app.calc2;

import kotlin.jvm.functions.Function0;

import runtime.Checks;

public final class CalcButton   {
    public final String name;
    public final Function0 clickAction;
    public final Function0 longClickAction;

    public CalcButton(String name, Function0 clickAction) {
        // Each call creates its own CalcAction(0), and CalcAction does not override equals, so two
        // buttons built this way are never equal, even with the same name and click action.
        this(name,clickAction, new CalcAction(0));
    }



    public CalcButton(String name, Function0 clickAction, Function0 longClickAction) {
        // Only name is checked here; hashCode calls hashCode on both actions, so it needs them to
        // be non-null.
        Checks.checkParameter("name", name);

        this.name = name;
        this.clickAction = clickAction;

        this.longClickAction= longClickAction;
    }


    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            CalcButton that;
            String otherName;
            Function0 otherClickAction;
            matched: {
                if (other instanceof CalcButton) {
                    that = (CalcButton)other;
                    otherName = that.name;

                    // Compares the name, then the click action, then the long-press action, and
                    // returns false at the first mismatch.
                    if (Checks.equal(name,otherName)) {
                        otherClickAction = that.clickAction;

                        Function0 ownLongClickAction;
                        if (!Checks.equal(clickAction, otherClickAction)) {
                            return false;
                        }

                        ownLongClickAction = longClickAction;
                        Function0 otherLongClickAction = that.longClickAction;

                        if (!Checks.equal(ownLongClickAction, otherLongClickAction)) {
                            return false;
                        }
                        break matched;
                    }
                }

                return false;
            }

            return true;
        }
    }


    @Override
    public final int hashCode() {
        int nameHash = name.hashCode();
        int hash = clickAction.hashCode();
        // Combines the hashes as (nameHash * 31 + clickHash) * 31 + longClickHash, which covers
        // the same fields that equals compares.
        hash = nameHash * 31 + hash;
        int longClickHash = longClickAction.hashCode();
        return hash * 31 + longClickHash;
    }


    @Override
    public final String toString() {
        return "CalcButton(name=" + name + ", clickAction=" + clickAction + ", longClickAction=" + longClickAction + ")";
    }

}
