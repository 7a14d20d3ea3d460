/*
 * Keeps resource ids and the callback from construction and turns them into text only when show is
 * called, then passes everything to the parent's two-button show. Both buttons are wrapped so they
 * close the dialog, and the confirm button runs the action after that.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;

/**
 * A confirmation for an artwork action, built on the app's two-button message dialog: the title
 * (when there is one) above the message, Cancel, and the confirm button, which runs the action
 * and closes the dialog.
 */
public class MessageDialog extends app.ui.dialog.MessageDialog {

    private final Activity activity;
    private final int message;
    private final int title;
    private final int confirm;
    private final View.OnClickListener onConfirm;
    /**
     * Public so that callers can read the source later; not read in this class.
     */
    public final String typeKey;
    private final boolean cancelable;

    /**
     * @param title    string resource, or -1 for none
     * @param typeKey  where the artwork comes from: "my_work", "library" or "daily"
     */
    public MessageDialog(Activity activity, int message, int title, int confirm, View.OnClickListener onConfirm,
                         String typeKey, boolean cancelable) {
        super(activity);
        this.activity = activity;
        this.message = message;
        this.title = title;
        this.confirm = confirm;
        this.onConfirm = onConfirm;
        this.typeKey = typeKey;
        this.cancelable = cancelable;
    }

    public void show() {
        String content = activity.getString(message);
        // -1 means no title; any other value is a resource id, giving the title, a blank line and
        // then the message, e.g. "Delete" + "\n\n" + "Are you sure?".
        if (title != -1) {
            content = activity.getString(title) + "\n\n" + content;
        }
        // The cancel text goes before the confirm text, and cancelable is passed through
        // unchanged.
        show(content, activity.getString(com.belrirel.coloring.R.string.unlock_cancel), activity.getString(confirm),
                v -> dismiss(), v -> {
                    // Dismissed before the action, so the action sees the dialog closed.
                    dismiss();
                    onConfirm.onClick(v);
                }, cancelable);
    }
}
