/*
 * Packed ARGB colour arithmetic: withAlpha replaces the alpha byte, and composite blends one
 * colour over another with the source-over rule, one channel at a time.
 */
package graphics;

import android.graphics.Color;

/**
 * Colour arithmetic on packed ARGB ints.
 */
public final class ColorMath {
    /**
     * A scratch array of three doubles (X, Y, Z) for each thread.
     */
    public static final ThreadLocal tempXyz = new ThreadLocal();

    private ColorMath() {
    }

    public static int withAlpha(int color, int alpha) {
        return (color & 0x00ffffff) | (alpha << 24);
    }

    /**
     * The foreground drawn over the background (source over).
     */
    public static int composite(int foreground, int background) {
        int foregroundAlpha = Color.alpha(foreground);
        int backgroundAlpha = Color.alpha(background);
        // Alpha of the result: an opaque layer on either side gives 255, and foreground 128 over
        // background 0 gives 255 - 255 * 127 / 255 = 128.
        int alpha = 0xff - (0xff - backgroundAlpha) * (0xff - foregroundAlpha) / 0xff;
        return Color.argb(alpha,
                compositeComponent(Color.red(foreground), foregroundAlpha, Color.red(background), backgroundAlpha, alpha),
                compositeComponent(Color.green(foreground), foregroundAlpha, Color.green(background), backgroundAlpha, alpha),
                compositeComponent(Color.blue(foreground), foregroundAlpha, Color.blue(background), backgroundAlpha, alpha));
    }

    private static int compositeComponent(int foreground, int foregroundAlpha, int background, int backgroundAlpha, int alpha) {
        if (alpha == 0) {
            return 0;
        }
        // Each side is weighted by its alpha, and the background also by what the foreground
        // leaves uncovered; an opaque foreground gives (255 * f * 255) / (255 * 255) = f.
        return (0xff * foreground * foregroundAlpha + background * backgroundAlpha * (0xff - foregroundAlpha)) / (alpha * 0xff);
    }
}
