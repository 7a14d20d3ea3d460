package app.paint.fill;

import android.content.DialogInterface;

import uk.co.senab.photoview.ColourImageView;

public class FillCancelListener implements DialogInterface.OnDismissListener {
    public final ColourImageView view;
    public FillCancelListener(ColourImageView view){
        this.view=view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal of the dialog cancels the running fill task, interrupting it, if there is one.
        if(view.fillTask!=null)
        view.fillTask.cancel(true);
    }
}
