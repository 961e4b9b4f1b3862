package app.calc2;

import kotlin.jvm.functions.Function0;

import runtime.Checks;

/**
 * A key: a label plus tap and long-press actions. Equality and hashing cover all three fields.
 */
public final class CalcButton   {
    public final String name;
    public final Function0 clickAction;
    public final Function0 longClickAction;

    /**
     * The long-press action defaults to a fresh CalcAction(0), which does nothing.
     */
    public CalcButton(String name, Function0 clickin) {
        this(name,clickin, (Function0) (new CalcAction(0)));
    }



    public CalcButton(String name, Function0 clickin, Function0 longClickin) {
        Checks.checkParameter("name", name);

        this.name = name;
        this.clickAction = clickin;

        this.longClickAction= longClickin;
    }


    /**
     * CalcAction does not override equals. Keys built with separate CalcAction instances are
     * unequal, even when their ids match.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            CalcButton that;
            String other_name;
            Function0 other_clickin;
            matched: {
                if (other instanceof CalcButton) {
                    that = (CalcButton)other;
                    other_name = that.name;

                    if (Checks.equal(name,other_name)) {
                        other_clickin = that.clickAction;

                        Function0 longClickin;
                        if (!Checks.equal(clickAction, other_clickin)) {
                            return false;
                        }

                        longClickin = longClickAction;
                        Function0 otherLongClickin = that.longClickAction;

                        if (!Checks.equal(longClickin, otherLongClickin)) {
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


    /**
     * Computed as (name * 31 + click) * 31 + longClick. The constructor does not check either
     * action, so a null action makes this throw NullPointerException.
     */
    @Override
    public final int hashCode() {
        int nameHash = name.hashCode();
        int hash = clickAction.hashCode();
        hash = nameHash * 31 + hash;
        int longClickHash = longClickAction.hashCode();
        return hash * 31 + longClickHash;
    }


    @Override
    public final String toString() {
        return "UtoU(name=" + name + ", clickin=" + clickAction + ", longClickin=" + longClickAction + ")";
    }

}
