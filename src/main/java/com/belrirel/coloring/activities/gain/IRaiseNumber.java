/*
 * Declares the counting-animation contract: set range, duration and end listener, then start.
 */
package com.belrirel.coloring.activities.gain;

public interface IRaiseNumber {
    void setDuration(long duration);

    void setFloat(float fromNumber, float toNumber);

    void setInteger(int fromNumber, int toNumber);

    void setOnEndListener(RiseNumberTextView.EndListener endListener);

    void start();
}
