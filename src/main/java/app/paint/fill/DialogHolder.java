/*
 * One static slot shared across the app; storing a new dialog replaces the previous reference.
 */
package app.paint.fill;

import android.app.Dialog;

/**
 * The progress dialog shown while a fill runs; FillTask closes it.
 */
public class DialogHolder {
    public static Dialog dialog;
}
