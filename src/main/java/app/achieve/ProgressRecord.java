/*
 * Keeps per-record progress in files under the current user's achievement folder: loadSummary and
 * saveSummary move current, level and label between the fields and a three-line summary file, and
 * resolveId picks an id by mode. The static helpers test ids against a built-in list, which
 * AchieveTask.parse uses to accept colored-category tasks.
 */
package app.achieve;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.common.util.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class ProgressRecord {
    public String id;
    public String type = "";
    public String defaultName = "";
    public int current = 0;
    public int level = -1;
    public String label = "";
    public int mode = 0;

    public ProgressRecord(String id) {
        this.id = id;
    }

    /**
     * Mode 0 returns type when it is "bonus", otherwise defaultName. Mode 1 returns the first id
     * of the saved detail file, one id a line, or the first built-in id while there is none. Any
     * other mode returns null.
     */
    public String resolveId() {
        String id = null;
        if (mode == 0) {
            id = "bonus".equals(this.type) ? this.type : this.defaultName;
        } else if (mode == 1) {
            ArrayList<String> categories = new ArrayList<>();
            String detail = null;
            if (TextUtils.isEmpty(detail))
                detail = AppUtils.readText(AppUtils.getAchieveFile(AchieveManager.getInstance().userId, this.id, "detail", false));

            if (TextUtils.isEmpty(detail)) {
                for (String categoryId : builtinRepeatIds())
                    categories.add(categoryId);
            } else {
                // Lines are taken untrimmed, so a detail file starting with a blank line yields an
                // empty id.
                for (String categoryId : detail.split("\n"))
                    categories.add(categoryId);
            }

            if (categories.size() > 0) {
                id = categories.get(0);
            } else
                id = null;
        }

        return id;
    }

    /**
     * Reads back what saveSummary writes: current, level and label, one per line. Without the
     * file, current is 0, level -1 and label empty.
     */
    public void loadSummary() {
        String text = AppUtils.readText(AppUtils.getAchieveFile(AchieveManager.getInstance().userId, this.id, "summary", false));
        String[] values = text == null ? new String[0] : text.split("\n");
        this.current = AppUtils.parseInt(values.length > 0 ? values[0] : null, 0);
        this.level = AppUtils.parseInt(values.length > 1 ? values[1] : null, -1);
        this.label = values.length > 2 ? values[2] : "";
    }

    public void saveSummary() {
        File target = AppUtils.getAchieveFile(AchieveManager.getInstance().userId, this.id, "summary", true);
        if (target != null) {
            // label must hold no line break, or loadSummary splits it and keeps only the part
            // before it. When no target file is returned, nothing is written.
            AppUtils.writeFile(target.getAbsolutePath(), this.current + "\n" + this.level + "\n" + this.label, false);
        }
    }

    /**
     * With null ids the built-in list is searched. id must not be null, as it is compared through
     * id.equals; contains(null, "x") is true only when "x" is a built-in id.
     */
    public static boolean contains(@Nullable String[] ids, String id) {
        if (ids == null)
            ids = builtinRepeatIds();
        for (String key : ids) {
            if (id.equals(key))
                return true;
        }
        return false;
    }

    /**
     * A new array on each call, so a caller can change it without touching the list; it holds 17
     * ids.
     */
    public static String[] builtinRepeatIds() {
        return new String[]{"5ba31d79fe401a0001029790", "5ba31da4fe401a0001029887", "5ba31e06fe401a0001029a78",
                "5ba31d31fe401a0001029670", "5ba31dc7fe401a000102994c", "5ba31ddafe401a00010299b6",
                "5ba31db9fe401a00010298f1", "5ba31d6afe401a000102973b", "5c90955234d5a60001f6f7cb",
                "5c90957934d5a60001f6f7cc", "5c90959834d5a60001f6f7cd", "5c9095cf34d5a60001f6f7cf",
                "5c9095e934d5a60001f6f7d0", "5c90960434d5a60001f6f7d1", "5d099998c79b9c00019622ea",
                "5d47c01d89478300017f2acc", "5c90963e34d5a60001f6f7d2"};
    }
}
