/*
 * Steps through a list of achievement keys, showing one AchievementDialog per showDialog call. The
 * dialog is made once and reused. Its AchieveDialogListener calls showDialog(false) again on
 * reward or close, so the keys are shown one after another while index tracks the position.
 */
package app.ui.achieve;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import app.achieve.Achieve;
import app.achieve.AchieveManager;
import app.achieve.AchieveTask;
import app.dialog.AchievementDialog;
import app.dialog.AchievementListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AchieveDialogManager {

    public Context context;

    /**
     * Starts at -1 so the first showDialog call, which increments before reading, uses key 0.
     */
    public int index = -1;

    public List<String> keys;
    /** The most dialogs to show in a row; -1 for no limit. */
    public int limit = -1;

    public AchievementDialog dialog;

    public AchievementListener listener;

    public AchieveDialogManager(Context context) {
        this.context = context;
    }

    /**
     * Shows the dialog for the next queued achievement key; the index is reset once all keys were shown.
     */
    public final Dialog showDialog(boolean completed) {
        index++;
        int size = this.keys == null ? 0 : this.keys.size();
        if (dialog == null) {
            dialog = new AchievementDialog(this.context, new AchieveDialogListener(this));
        }
        Log.i("AchieveManager", "AchieveManager: currentIndex" + index + " size:" + size);
        // With two keys, calls read index 0 and then 1, and the third sees 2, resets to -1 and
        // returns null. A key with no task in achieveMap also returns null but keeps the index, so
        // the next call moves past it.
        if (size > 0 && size > index) {
            AchieveManager achieveManager = AchieveManager.getInstance();
            String key = this.keys.get(index);
            HashMap<String, AchieveTask> taskMap = achieveManager.achieveMap;
            Achieve achieve = taskMap == null ? null : taskMap.get(key);
            if (achieve != null) {
                ArrayList<Achieve> achievements = new ArrayList<>();
                achievements.add(achieve);
                dialog.achievements = achievements;
                dialog.completed = completed;
                dialog.show();
                return dialog;
            }
        } else {
            index = -1;
        }
        return null;
    }
}
