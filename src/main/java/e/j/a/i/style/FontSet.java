package e.j.a.i.style;

import android.graphics.Typeface;

/**
 * One typeface per weight; each field stays null until it is assigned.
 */
public class FontSet {
    public Typeface light;
    public Typeface medium;
    public Typeface regular;
}
