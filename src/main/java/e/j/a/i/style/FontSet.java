package e.j.a.i.style;

import android.graphics.Typeface;

/**
 * One typeface per style; each field stays null until it is assigned.
 */
public class FontSet {
    public Typeface regular;
    public Typeface bold;
    public Typeface italic;
}
