/*
 * Fills an instance by copying every entry of another instance's a field into this one's.
 */
package U;

public final class c extends b_2 {
  // extras そのものをコピーして使う
  public c(b_2 extras) {
    this.a.putAll(extras.a);
  }

  public c() {
    this(a_2.b);
  }
}
