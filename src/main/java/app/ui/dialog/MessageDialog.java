/*
 * Wraps a borderless, untitled dialog that shows a message with cancel and confirm buttons, whose
 * texts and click actions the caller gives. Closing it in any way also dismisses the shared
 * loading dialog.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belrirel.coloring.R;

@SuppressWarnings({"unused", "WeakerAccess"})
public class MessageDialog {
    public Dialog dialog;
    public Context context;

    // The context must be an Activity, since show casts it to check whether it is finishing.
    public MessageDialog(Context context) {
        this.context = context;
        dialog = new Dialog(this.context, R.style.TransparentDialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // This comes before show adds content, as a window feature must be requested before
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                LoadingDialog.dismissLoading();
            }
        });
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * @param content        内容
     * @param buttonCancel   取消按钮内容
     * @param buttonConfirm  确定按钮内容
     * @param onCancelClick  取消按钮点击事件
     * @param onConfirmClick 确认按钮点击事件
     */

    public void show(CharSequence content,
                     String buttonCancel,
                     String buttonConfirm,
                     View.OnClickListener onCancelClick,
                     View.OnClickListener onConfirmClick,
                     boolean cancelable) {
        dialog.setCancelable(cancelable);

        View v = View.inflate(this.context, R.layout.dialog_message, null);

        // A fresh layout on each call replaces any earlier content, so one MessageDialog can be
        // shown again.
        dialog.setContentView(v);


        TextView tv_content = v.findViewById(R.id.content);
        tv_content.setText(content);
        tv_content.setTextColor(Color.GRAY);

        Button btn_cancel = v.findViewById(R.id.btn_cancel);
        Button btn_confirm = v.findViewById(R.id.btn_confirm);

        btn_cancel.setText(buttonCancel);
        btn_confirm.setText(buttonConfirm);
        // The buttons do not close the dialog by themselves; a listener must call dismiss if the
        // dialog should close.
        btn_cancel.setOnClickListener(onCancelClick);
        btn_confirm.setOnClickListener(onConfirmClick);
        // On a finishing activity the dialog is quietly not shown.
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }

    }


}
