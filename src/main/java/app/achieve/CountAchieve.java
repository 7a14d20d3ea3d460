/*
 * Count achievement with a target read from "periods" and a reward read from "rewards"; its JSON
 * must have both. Completion and progress are restored from a ProgressRecord, where any level
 * other than -1 means completed, and markClaimed stores level 0. updateProgress reports clamped
 * progress and can also mark the task completed from a prefs counter stored under the id.
 */
package app.achieve;

import org.json.JSONObject;

import app.prefs.PrefsHelper;
import app.ui.achieve.AchieveCounter;
import app.common.util.AppUtils;

public class CountAchieve extends AchieveTask {

    public int rewardCount = 0;
    public int periodCount = 0;

    public boolean completed = false;

    public int progress = 0;

    public ProgressRecord record;

    public CountAchieve(String id) {
        super(id);
        record = new ProgressRecord(id);
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }

    @Override
    public void updateProgress(AchieveCounter progress, AchieveCounter total) {
        // Progress is clamped to [0, r], and the total is at least 1. For example, progress 7 with
        // periodCount 5 gives 5 of 5, and periodCount 0 gives a total of 1.
        int p = Math.max(this.progress, 0);
        int r = Math.max(this.periodCount, 1);
        progress.count = p > r ? r : p;
        total.count = r;

        // Completion needs the stored prefs value to exceed periodCount, while isReadyToClaim
        // needs it to equal periodCount exactly.
        if (PrefsHelper.getInt(id, 0) > periodCount) {
            completed = true;
        }
    }

    @Override
    public boolean isReadyToClaim() {
        return !completed && PrefsHelper.getInt(id, 0) == periodCount;
    }

    @Override
    public int getCurrentValue() {
        return rewardCount;
    }

    @Override
    public boolean parseExtra(JSONObject object) {
        boolean result = true;
        String reward = AppUtils.getString(object, "rewards", "");
        String count = "";
        // Returns false when either field is missing. Non-numeric values parse to 0.
        if (reward.equals("")) {
            result = false;
        } else {
            // "periods" is only read when "rewards" is present
            count = AppUtils.getString(object, "periods", "");
            if (count.equals("")) {
                result = false;
            }
        }
        if (!result) {
            return false;
        }
        periodCount = AppUtils.parseInt(count, 0);
        rewardCount = AppUtils.parseInt(reward, 0);

        String type = AppUtils.getString(object, "classify", "");
        AppUtils.getString(object, "category", "");
        String categoryId = AppUtils.getString(object, "category_id", "");

        record.mode = object.optInt("unique", 0);
        record.type = type;
        record.defaultName = categoryId;
        return true;
    }

    @Override
    public boolean isAchieved() {
        // With periodCount 0, progress must still be above 0 to count as achieved.
        return completed || (progress > 0 && progress >= periodCount);
    }

    @Override
    public void restoreState() {
        record.loadSummary();
        // Level -1 means not completed.
        completed = record.level != -1;
        progress = record.current;
    }

    @Override
    public String getName() {
        return record.resolveId();
    }

    @Override
    public String getReachedTime() {
        return record.label;
    }

    @Override
    public int getClaimableCount() {
        return rewardCount;
    }

    @Override
    public void markClaimed() {
        this.completed = true;
        // Any level other than -1 makes restoreState read this task back as completed.
        record.level = 0;
        record.saveSummary();
    }
}
