/*
 * Shows short toasts built in code: white text on a drawable background, anchored to the top
 * centre of the screen. The constructor reads size and offset dimensions once, choosing the large
 * set on tablets. Each showMessage cancels the previous toast and builds a new toast and text
 * view.
 */
package app.toast;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.prefs.CustomToast;
import app.common.util.AppUtils;
import com.belrirel.coloring.R;

public class DefaultToaster extends BaseToaster {

    /**
     * The application context is kept so the toaster does not hold on to the activity context it
     * was built with.
     */
    public Context appContext;
    public TextView messageView;
    public int minWidth;
    public int minHeight;
    public int textSize;
    public int offsetY;
    public Toast toast;

    public DefaultToaster(Context context) {
        this.appContext = context.getApplicationContext();

        Resources resources = context.getResources();
        if (AppUtils.isTablet(context)) {
            this.minWidth = resources.getDimensionPixelSize(R.dimen.toast_min_width_large);
            this.minHeight = resources.getDimensionPixelSize(R.dimen.toast_min_height_large);
            this.textSize = resources.getDimensionPixelSize(R.dimen.toast_text_size_large);
            this.offsetY = resources.getDimensionPixelSize(R.dimen.toast_offset_y);
        } else {
            this.minWidth = resources.getDimensionPixelSize(R.dimen.toast_min_width);
            this.minHeight = resources.getDimensionPixelSize(R.dimen.toast_min_height);
            this.textSize = resources.getDimensionPixelSize(R.dimen.toast_text_size);
            // On phones the density is cut to an int before multiplying. At density 2.75 that
            // gives 2 * 24 = 48 px taken off the offset.
            this.offsetY = resources.getDimensionPixelSize(R.dimen.toast_offset_y) - ((int) resources.getDisplayMetrics().density) * 24;
        }
    }

    @Override
    public void showMessage(int resId) {
        String message = this.appContext.getString(resId);

        // Cancelling the last toast means only the newest message is on screen when calls come
        // quickly.
        if (this.toast != null) {
            this.toast.cancel();
        }

        // Assigned to the Toast field, so CustomToast is a Toast subclass.
        this.toast = new CustomToast(this.appContext.getApplicationContext());
        // With TOP gravity, offsetY is the distance in pixels from the top edge of the screen.
        this.toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, this.offsetY);

        Context context = this.appContext;
        int paddingVertical;
        int paddingHorizontal;
        Resources resources = context.getResources();
        // Padding is read from resources on every call, unlike the sizes cached in the
        // constructor.
        paddingVertical = resources.getDimensionPixelSize(R.dimen.toast_padding_vertical);
        paddingHorizontal = resources.getDimensionPixelSize(R.dimen.toast_padding_horizontal);
        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        // The dimension was already converted to pixels, so the size is set in PX units to avoid
        // scaling it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.bg_toast2);
        this.messageView = textView;

        // The message view is replaced on every call, so messageView always points to the newest
        // toast's text.
        this.toast.setView(this.messageView);
        this.toast.setMargin(0, 0);
        this.messageView.setText(message);
        // The minimum width and height keep short messages at the layout's minimum size.
        this.messageView.setMinWidth(this.minWidth);
        this.messageView.setMinHeight(this.minHeight);
        this.toast.setDuration(Toast.LENGTH_SHORT);
        this.toast.show();
    }
}
