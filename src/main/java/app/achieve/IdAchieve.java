/*
 * Period achievement whose total, claimed index, event and note are kept in a summary file named
 * by the task id. restoreState reads the file and passes total to setProgress, and onClaimed
 * rewrites it with the new index. getName returns a fixed string constant rather than a per-task
 * value.
 */
package app.achieve;

import java.io.File;

import app.common.util.AppUtils;

public class IdAchieve extends PeriodAchieveTask {

    public int total = 0;

    public String note = "";

    public IdAchieve(String id) {
        super(id);
    }

    @Override
    public String getName() {
        return "5ba31d31fe401a000102966e";
    }

    @Override
    public void restoreState() {
        File file = AppUtils.prepareFile(id, "summary", false);
        String content = AppUtils.readText(file);
        String[] values = new String[]{};
        if (content != null) {
            values = content.split("\n");
        }
        // A missing or short file gives total 0, claimedIndex -1 and an empty note. The third line
        // (event) is skipped on read.
        total = AppUtils.parseInt(values.length > 0 ? values[0] : null, 0);
        claimedIndex = AppUtils.parseInt(values.length > 1 ? values[1] : null, -1);
        note = values.length > 3 ? values[3] : "";

        setProgress(total);
    }

    /**
     * Writes four lines (total, claimed index, event, note) through AppUtils.getFile, which
     * restoreState reads back.
     */
    @Override
    public void onClaimed(int index) {
        File file = AppUtils.getFile(null, id, "summary", true);
        // Nothing is written when getFile returns null.
        if (file != null) {
            String content = total + "\n" + index + "\n" + event + "\n" + note;
            AppUtils.writeText(file.getAbsolutePath(), content, false);
        }
    }

}
