/*
 * Starts a view intent for a url so that whichever app handles it opens the page; when none can,
 * the user sees a short toast instead of a crash.
 */
package app.coloring.core.common.link;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.belrirel.coloring.R;

import app.prefs.CustomToast;

public class LinkOpener {

    /** Opens the page in a browser, or says that it couldn't. */
    public static void openLink(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            CustomToast.makeText(activity, R.string.toast_open_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
