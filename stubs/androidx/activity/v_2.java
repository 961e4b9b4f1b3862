// Stand-in for an AndroidX activity type (not served here): the owner that
// FormulaRenderer.setTreeOwner puts on a view.
package androidx.activity;

public interface v_2 {
}
