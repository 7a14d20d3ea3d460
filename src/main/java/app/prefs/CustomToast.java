/*
 * A thin subclass that adds nothing to Toast; the constructor only forwards the context.
 */
package app.prefs;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toast; callers make one with Toast's makeText or give it their own view.
 */
public class CustomToast extends Toast {

    public CustomToast(Context context) {
        super(context);
    }
}
