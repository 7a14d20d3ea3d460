/*
 * Click listener that dismisses its AgreementDialog on any click, with no other action.
 */
package e.j.a.ui;

import android.view.View;

public class OkClickListener implements View.OnClickListener {
    public final AgreementDialog dialog;

    public OkClickListener(AgreementDialog agreementDialog) {
        dialog = agreementDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
