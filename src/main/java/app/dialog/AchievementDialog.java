/*
 * Shows the first achievement of a list that the caller must assign to achievements before
 * showing, then hands the whole list to the listener whichever button is pressed. Layout and
 * listeners are set up once in onCreate; the medal and texts are filled in onStart, so each show
 * reflects the list's current first entry.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrirel.coloring.R;

import java.util.List;

import app.achieve.Achieve;

/**
 * Pop-up for a newly reached achievement: its medal, name and text, with a button to collect the
 * reward and one to close.
 */
public class AchievementDialog extends Dialog {

    public List<Achieve> achievements;
    public boolean completed;
    private final AchievementListener listener;

    public AchievementDialog(Context context, AchievementListener listener) {
        super(context, R.style.TransparentDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_achievement);
        // Both buttons dismiss first, so the listener runs with the dialog already closed and may
        // show another one.
        findViewById(R.id.reward_button).setOnClickListener(v -> {
            dismiss();
            listener.onReward(achievements);
        });
        findViewById(R.id.close_button).setOnClickListener(v -> {
            dismiss();
            listener.onClose(achievements);
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A null or empty list fails here, when the dialog is shown.
        Achieve achieve = currentAchievement();
        ((ImageView) findViewById(R.id.medal)).setImageResource(achieve.getStep());
        ((TextView) findViewById(R.id.achieve_title)).setText(achieve.getCategory());
        ((TextView) findViewById(R.id.achieve_text)).setText(achieve.getSubtitle());
    }

    public Achieve currentAchievement() {
        return achievements.get(0);
    }
}
