package aaa.acalc_2021_0819;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts MainActivity, taps the keys given in -Dkeys (comma
 * separated, each by the text it shows; \\uXXXX for a character that is hard to type) and prints
 * the screen after each tap.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() throws InterruptedException {
        Screen.start();
        Screen.awaitPython();
        System.out.println("== started\n" + Screen.describe());
        String keys = System.getProperty("keys", "");
        for (String key : keys.isEmpty() ? new String[0] : keys.split(",")) {
            StringBuilder text = new StringBuilder(key);
            for (int i; (i = text.indexOf("\\u")) >= 0; ) {
                text.replace(i, i + 6, String.valueOf((char) Integer.parseInt(text.substring(i + 2, i + 6), 16)));
            }
            Screen.tap(text.toString());
            System.out.println("== " + text + "\n" + Screen.describe());
        }
    }
}
