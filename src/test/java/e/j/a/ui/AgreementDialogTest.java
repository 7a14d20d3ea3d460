/*
 * Checks AgreementDialog and LoadingDialog on a bare Activity under Robolectric. ShadowDialog
 * records the latest dialog shown; the agreement test resets it between showings so that a null
 * result proves nothing was shown. The loading dialog is reached through its static instance,
 * which the second test expects to be the one shown last.
 */
package e.j.a.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrirel.coloring.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ui.dialog.LoadingDialog;

@RunWith(RobolectricTestRunner.class)
public class AgreementDialogTest {

    @Test
    public void onceTickedAndConfirmedTheAgreementIsNotShownAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A loading dialog is up first so that closing the agreement can be seen to end it too.
        LoadingDialog.showLoading(activity, null, "Loading");
        assertEquals("Loading", ((TextView) LoadingDialog.instance.findViewById(R.id.loading_title)).getText().toString());

        AgreementDialog first = new AgreementDialog(activity);
        first.showDialog("Terms", "Please read these terms.", "terms");
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("Please read these terms.", ((TextView) shown.findViewById(R.id.content)).getText().toString());
        // Confirming without the tick keeps asking.
        shown.findViewById(R.id.btn_cancel).performClick();
        assertFalse(shown.isShowing());
        // Closing it also ends the loading dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LoadingDialog.instance.isShowing());

        ShadowDialog.reset();
        new AgreementDialog(activity).showDialog("Terms", "Please read these terms.", "terms");
        shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        ((CheckBox) shown.findViewById(R.id.check_box)).setChecked(true);
        // Ticked and then confirmed, the agreement is remembered under the key terms, so the third
        // showing displays nothing.
        shown.findViewById(R.id.btn_cancel).performClick();

        ShadowDialog.reset();
        new AgreementDialog(activity).showDialog("Terms", "Please read these terms.", "terms");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aSecondLoadingDialogLeavesNoEarlierOneShowing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // first is kept as a local, since instance points at the later dialog after the second
        // call.
        LoadingDialog first = LoadingDialog.showLoading(activity, null, "Loading");
        LoadingDialog.showLoading(activity, null, "Still loading");
        LoadingDialog.dismissLoading();
        assertFalse(first.isShowing());
        assertFalse(LoadingDialog.instance.isShowing());
    }
}
