/*
 * Linear interpolation as one static helper; for example, max 10, min 2, t 0.5 and base 2 give 2 +
 * 8 × 0.5 = 6.
 */
package e.support.text.builder;

public class TextBuilder {

    /**
     * The point at fraction t of the way from base over the span max - min; with base = min and t
     * in [0, 1) this picks a value in [min, max).
     */
    public static float interpolate(float max, float min, float t, float base) {
        return base + (max - min) * t;
    }
}
