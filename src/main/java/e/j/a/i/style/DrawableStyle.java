/*
 * Holds one GradientDrawable; hasFlag needs every bit of flag set, so hasFlag(6, 2) is true.
 */
package e.j.a.i.style;

import android.graphics.drawable.GradientDrawable;

public class DrawableStyle {
    public GradientDrawable drawable = new GradientDrawable();

    public final boolean hasFlag(int value, int flag) {
        return (value & flag) == flag;
    }
}
