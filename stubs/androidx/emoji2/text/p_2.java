// Stand-in for an AndroidX emoji2 class (not served here): the emoji configuration that holds its
// font loader.
package androidx.emoji2.text;

public final class p_2 {
    public final o_2 loader;

    public p_2(o_2 loader) {
        this.loader = loader;
    }
}
