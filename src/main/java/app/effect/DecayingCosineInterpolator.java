/*
 * Turns animation time into a value that overshoots and swings around 1 before it settles; decay
 * sets how fast the swings shrink and frequency how fast they alternate.
 */
package app.effect;

import android.view.animation.Interpolator;

/**
 * A wobble that settles: 1 - e^(-t / decay) * cos(frequency * t), from 0 at the start to about 1
 * at the end.
 */
public class DecayingCosineInterpolator implements Interpolator {

    private final double decay;
    private final double frequency;

    public DecayingCosineInterpolator(double decay, double frequency) {
        this.decay = decay;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float t) {
        // At t = 0 the result is 0. With decay 0.2 and frequency 10, t = 0.3 gives 1 - 0.223 *
        // cos(3), about 1.22, which is an overshoot.
        return (float) (1 - Math.exp(-t / decay) * Math.cos(frequency * t));
    }
}
