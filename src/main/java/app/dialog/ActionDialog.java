/*
 * A yes/no prompt built entirely in the constructor, so show can follow right away. The positive
 * button runs the given action from its click on the UI thread, after which AlertDialog closes
 * itself; the negative button only dismisses.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.belrirel.coloring.R;

/**
 * Asks whether to watch a video for a hint; yes runs the action.
 */
public class ActionDialog extends AlertDialog {

    public ActionDialog(Activity activity, Runnable action) {
        super(activity);
        setMessage(activity.getString(R.string.ask_watch_video));
        setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.watch_video), (dialog, which) -> action.run());
        setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.unlock_cancel), (dialog, which) -> dismiss());
    }
}
