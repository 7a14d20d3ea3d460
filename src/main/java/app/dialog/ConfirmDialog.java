/*
 * Builds the details view once in onCreate from values fixed at construction. Optional parts are
 * hidden through sentinel values, and the go button dismisses the dialog before running the
 * caller's listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrirel.coloring.R;

/**
 * Details of an achievement: its medal, title, stage (when it has stages), text and an optional
 * tip, with a button that goes to the mission.
 */
public class ConfirmDialog extends Dialog {

    private final String title;
    /**
     * Drawable resource id of the medal.
     */
    private final int image;
    private final int stage;
    private final int tip;
    private final String text;
    private final View.OnClickListener onGo;

    /**
     * @param stage 1-based stage number, or -1 for none
     * @param tip   string resource of the tip, or 0 for none
     */
    public ConfirmDialog(Context context, String title, int image, int stage, int tip, String text, View.OnClickListener onGo) {
        super(context, R.style.TransparentDialog);
        this.title = title;
        this.image = image;
        this.stage = stage;
        this.tip = tip;
        this.text = text;
        this.onGo = onGo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        ((ImageView) findViewById(R.id.medal)).setImageResource(image);
        ((TextView) findViewById(R.id.achieve_title)).setText(title);
        ((TextView) findViewById(R.id.achieve_text)).setText(text);
        TextView stageView = findViewById(R.id.achieve_stage);
        // Any negative value hides the stage line, not only -1; 0 is shown as "0" and 3 as "3".
        if (stage < 0) {
            stageView.setVisibility(View.GONE);
        } else {
            stageView.setText(String.valueOf(stage));
        }
        TextView tipView = findViewById(R.id.achieve_tip);
        // Resource id 0 means no tip; setText(int) below resolves the id to its string.
        if (tip == 0) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setText(tip);
        }
        // Dismissing first lets onGo open another screen or dialog with this one already closed;
        // onGo receives the go button as its view.
        findViewById(R.id.go_button).setOnClickListener(v -> {
            dismiss();
            onGo.onClick(v);
        });
    }
}
