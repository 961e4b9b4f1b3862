package app.calc2;

import kotlin.jvm.functions.Function0;

/**
 * A key: a label plus tap and long-press actions. Equality and hashing cover all three fields.
 */
public final class UtoU   {
    public final String name;
    public final Function0 clickAction;
    public final Function0 longClickAction;

    /**
     * The long-press action defaults to a fresh CalcAction(0), which does nothing.
     */
    public UtoU(String name, Function0 clickin) {
        this(name,clickin, (Function0) (new CalcAction(0)));
    }



    public UtoU(String name, Function0 clickin, Function0 longClickin) {
        O0.d_2.e("name", name);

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
            UtoU that;
            String other_name;
            Function0 other_clickin;
            matched: {
                if (other instanceof UtoU) {
                    that = (UtoU)other;
                    other_name = that.name;

                    if (O0.d_2.a(name,other_name)) {
                        other_clickin = that.clickAction;

                        Function0 longClickin;
                        if (!O0.d_2.a(clickAction, other_clickin)) {
                            return false;
                        }

                        longClickin = longClickAction;
                        Function0 otherLongClickin = that.longClickAction;

                        if (!O0.d_2.a(longClickin, otherLongClickin)) {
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
