/*
 * Declares the callback that an animated fill calls once for each step it draws.
 */
package com.minovex.color.fill.filler;

/**
 * Reports one step of an animated fill: the four values are the dirty rectangle (left, top,
 * right, bottom) in region-map pixels.
 */
public interface FillColorStepCallback {
    void callback(int left, int top, int right, int bottom);
}
