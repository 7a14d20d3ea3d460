/*
 * Period achievement whose progress and claimed level live in a ProgressRecord keyed by the task
 * id. parseExtra copies classify, category_id and unique from the JSON into the record.
 * restoreState loads the record and applies its level and current value, and onClaimed writes the
 * new level back.
 */
package app.achieve;

import org.json.JSONObject;

import app.common.util.AppUtils;

public class ClassifiedAchieve extends PeriodAchieveTask {

    public ProgressRecord info;

    public ClassifiedAchieve(String id) {
        super(id);
        info = new ProgressRecord(id);
    }

    @Override
    public boolean parseExtra(JSONObject object) {
        // The item is rejected if the parent's parsing fails, before any record field is set.
        boolean success = super.parseExtra(object);
        if (!success) {
            return false;
        }
        String classify = AppUtils.getString(object, "classify", "");
        // The category value is read but not kept.
        AppUtils.getString(object, "category", "");
        String categoryId = AppUtils.getString(object, "category_id", "");

        info.mode = object.optInt("unique", 0);
        info.type = classify;
        info.defaultName = categoryId;
        return true;
    }

    @Override
    public String getName() {
        return info.resolveId();
    }

    @Override
    public String getReachedTime() {
        return info.label;
    }

    @Override
    public void restoreState() {
        info.loadSummary();
        claimedIndex = info.level;
        setProgress(info.current);
    }

    @Override
    public void onClaimed(int level) {
        // Persisted at once so that a later restoreState restores the claimed level.
        info.level = level;
        info.saveSummary();
    }

    @Override
    public void onReset() {

    }
}
