/*
 * Holds the colour ints a burst picks from; the array is kept as given, not copied.
 */
package app.effect;

/**
 * The colours of a confetti burst.
 */
public class ConfettiColors {

    public final int[] colors;

    public ConfettiColors(int[] colors) {
        this.colors = colors;
    }
}
