/*
 * Callback telling which view was toggled and its new state.
 */
package app.ui.dialog;

import android.view.View;

public interface ToggleListener {
    void onToggle(View v, boolean toggled);
}
