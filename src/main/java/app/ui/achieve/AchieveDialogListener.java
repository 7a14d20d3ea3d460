/*
 * Handles the reward and close taps from an AchieveDialogManager's dialog. Both handlers first
 * clear each achievement's trigger in AchieveManager by event and key. They then either open the
 * achievement screen or move the manager's queue on. Last, they forward the same list to the
 * manager's own listener if one is set.
 */
package app.ui.achieve;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.achieve.Achieve;
import app.achieve.AchieveManager;
import app.dialog.AchievementListener;

import com.belrirel.coloring.activities.achieve.AchieveActivity;

import java.util.List;

public class AchieveDialogListener implements AchievementListener {
    public final AchieveDialogManager manager;

    public AchieveDialogListener(AchieveDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReward(List<Achieve> achievements) {
        for (Achieve achieve : achievements) {
            AchieveManager.getInstance().removeTrigger(achieve.getEvent(), achieve.getKey());
        }
        Context context = manager.context;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Log.i("AchieveManager", ":" + activity.getLocalClassName());

            // Outside AchieveActivity, the current achievement opens that screen and the queue
            // stops; inside it, showDialog(false) shows the next key. A non-Activity context does
            // neither.
            if (!(activity instanceof AchieveActivity)) {
                AchieveActivity.startActivity(manager.context, manager.dialog.currentAchievement(), "dlg");
            } else {
                manager.showDialog(false);
            }
        }
        if (manager.listener != null) {
            manager.listener.onReward(achievements);
        }
    }

    @Override
    public void onClose(List<Achieve> achievements) {
        for (Achieve achieve : achievements) {
            AchieveManager.getInstance().removeTrigger(achieve.getEvent(), achieve.getKey());
        }
        // Closing advances the queue by one key whatever the context is.
        manager.showDialog(false);
        if (manager.listener != null) {
            manager.listener.onClose(achievements);
        }
    }
}
