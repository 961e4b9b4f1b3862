// Stand-in for AndroidX's view helpers (not served here): their map of views.
package J;

import java.util.WeakHashMap;

public final class J_2 {
    public static final WeakHashMap a = new WeakHashMap();
}
