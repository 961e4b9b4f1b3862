// Stand-in for AndroidX lifecycle's creation extras (not served here): the extras map that U.c
// copies.
package U;

import java.util.LinkedHashMap;

public abstract class b_2 {
    public final LinkedHashMap a = new LinkedHashMap();
}
