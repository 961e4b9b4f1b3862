/*
 * Fills the map of one instance, builds a second instance from it, and expects the copy to keep
 * both entries after the first map is cleared.
 */
package U;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CTest {
    @Test
    public void startsEmptyAndCopiesTheOtherExtras() {
        c extras = new c();
        assertTrue(extras.a.isEmpty());
        extras.a.put("key", "value");
        extras.a.put(1, 2);
        c copy = new c(extras);
        assertEquals(extras.a, copy.a);
        extras.a.clear();
        assertEquals(2, copy.a.size());
    }
}
