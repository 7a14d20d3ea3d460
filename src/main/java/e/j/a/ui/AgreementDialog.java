/*
 * Shows an agreement message once inside the MessageDialog frame, unless the user has opted out. A
 * boolean under the caller's key in the "Cache" preferences decides whether the dialog appears. It
 * defaults to true, so a key never seen before shows the dialog. The single button dismisses the
 * dialog, and if the check box is ticked it first writes false under that key, so later calls with
 * that key show nothing.
 */
package e.j.a.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrirel.coloring.R;

import app.ui.dialog.MessageDialog;

public class AgreementDialog extends MessageDialog {

    public AgreementDialog(Context context){
        super(context);
    }

    /**
     * content becomes the frame title, hidden when null, and description becomes the body text.
     * The context must be an Activity, because it is cast to one before the dialog is shown.
     */
    public final void showDialog(String content, CharSequence description, final String cacheKey){
        SharedPreferences sp = context.getSharedPreferences("Cache", 0);
        boolean b = sp.getBoolean(cacheKey, true);
        if (b) {
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null);
            TextView contentView = (TextView) dialogView.findViewById(R.id.content);
            final CheckBox checkBox = dialogView.findViewById(R.id.check_box);
            contentView.setText(description);
            final View.OnClickListener clickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked()) {
                        SharedPreferences sharedPreferences = context.getSharedPreferences("Cache", 0);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean(cacheKey, false);
                        // commit writes the preference synchronously, so the opt-out is stored
                        // before dismiss runs.
                        editor.commit();
                    }
                    dismiss();
                }
            };
            final String tvOk = context.getString(R.string.ok);
            String okText = tvOk;

            dialog.setCancelable(true);

            View messageDialogView = View.inflate(context, R.layout.dialog_frame, null);
            dialog.setContentView(messageDialogView);

            TextView mTitleTv = messageDialogView.findViewById(R.id.title);
            FrameLayout mContentFl = messageDialogView.findViewById(R.id.dialog_content);

            if (content != null) {
                mTitleTv.setText(content);
                mTitleTv.setVisibility(View.VISIBLE);
            } else {
                mTitleTv.setVisibility(View.GONE);
            }

            mContentFl.addView(dialogView);

            // The frame's btn_cancel view serves as the only button and carries the ok string as
            // its label.
            Button mOkBtn = messageDialogView.findViewById(R.id.btn_cancel);
            mOkBtn.setText(okText);
            mOkBtn.setOnClickListener(clickListener);

            // Showing is skipped while the Activity is finishing, so no dialog window is attached
            // to an Activity that is going away.
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        }

    }

}
