/*
 * Shows a modal loading dialog with a title and a circular spinner, and closes it from anywhere
 * through static calls. The dialog and its spinner live in static fields, so dismissLoading acts
 * on whatever the last showLoading call made.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import com.belrirel.coloring.R;

/**
 * Loading Dialog
 */

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog instance;
    public static CircularProgressDrawable spinner  ;


    /**
     * Each call replaces the static instance with a new dialog that can't be cancelled. An earlier
     * dialog still showing is dismissed first, as dismissLoading can reach only the new one.
     */
    public static LoadingDialog showLoading(Context context, CharSequence content, CharSequence title) {
        dismissLoading();
        instance = new LoadingDialog(context);
        instance.setCancelable(false);
        instance.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = View.inflate(context, R.layout.dialog_loading, null);
        instance.setContentView(v);
        // A transparent window, so only the inflated layout is visible.
        instance.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView tv = v.findViewById(R.id.loading_title);
        tv.setText(title);

        ImageView iv_spinner = v.findViewById(R.id.spinner);

         spinner = new CircularProgressDrawable(context);
        // The spinner is drawn in a 100 by 100 pixel box.
        spinner.setBounds(0, 0, 100, 100);
        spinner.setColorSchemeColors(ContextCompat.getColor(context, R.color.loading_spinner));
        iv_spinner.setImageDrawable(spinner);
        // The spinner's background is white at alpha 0xcc, about 80 percent opaque.
        iv_spinner.setBackgroundColor(0xccffffff);
        instance.show();

        // Started after show and stopped in dismissLoading, so the animation runs only while the
        // dialog is shown.
        spinner.start();
        instance.setOnCancelListener(null);
        return instance;
    }

    /**
     * Does nothing if no dialog was made yet or it is no longer showing.
     */
    public static void dismissLoading() {
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
            spinner.stop();
        }
    }
}
