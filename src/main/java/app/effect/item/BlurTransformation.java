/*
 * Only the radius is passed on to the Glide transformations blur; the context argument is not
 * forwarded.
 */
package app.effect.item;

import android.content.Context;

/**
 * Blurs a picture for the tomorrow preview.
 */
public class BlurTransformation extends jp.wasabeef.glide.transformations.BlurTransformation {

    public BlurTransformation(Context context, int radius) {
        super(radius);
    }
}
