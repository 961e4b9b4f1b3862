// Stand-in for AndroidX lifecycle's empty creation extras (not served here).
package U;

public final class a_2 extends b_2 {
    public static final a_2 b = new a_2();

    private a_2() {
    }
}
