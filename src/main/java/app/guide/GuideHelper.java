/*
 * Immutable holder: all three fields are final and set once in the constructor, so a moved button
 * needs a new instance.
 */
package app.guide;

import android.view.ViewGroup;

/**
 * Where the first-use guide to the hint button points: the screen it shows on and the button's
 * position there.
 */
public class GuideHelper {

    public final ViewGroup root;
    public final int x;
    public final int y;

    public GuideHelper(ViewGroup root, int x, int y) {
        this.root = root;
        this.x = x;
        this.y = y;
    }
}
