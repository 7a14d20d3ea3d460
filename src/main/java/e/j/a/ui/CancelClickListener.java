/*
 * Click listener that dismisses the AgreementDialog it was built with, whichever view was clicked.
 */
package e.j.a.ui;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final AgreementDialog dialog;

    public CancelClickListener(AgreementDialog agreementDialog) {
        dialog = agreementDialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();

    }
}
