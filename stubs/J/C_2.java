// Stand-in for AndroidX's view helpers (not served here): a view's z.
package J;

import android.view.View;

public final class C_2 {
    public static float f(View view) {
        return view.getZ();
    }
}
