// Stand-in for an AndroidX emoji2 class (not served here): the loaded emoji metadata that
// FormulaRenderer.onLoaded receives.
package androidx.emoji2.text;

public final class r_2 {
}
