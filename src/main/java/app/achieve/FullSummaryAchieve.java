/*
 * Period achievement whose total, claimed index, note and tag are kept in a five-line summary file
 * named by the task id. restoreState reads that file and passes total to setProgress. onClaimed
 * rewrites the whole file through saveSummary. getReachedTime returns the note, and getName always
 * returns null.
 */
package app.achieve;

import java.io.File;

import app.common.util.AppUtils;

public class FullSummaryAchieve extends PeriodAchieveTask {

    public int total = 0;

    public String note = "";
    public String tag = "";

    public FullSummaryAchieve(String id) {
        super(id);
    }

    @Override
    public String getName() {
        return null;
    }

    /**
     * Summary file layout is five lines: total, claimed index, event, note, tag. For example, total
     * 12 with index 1 gives "12\n1\n<event>\n<note>\n<tag>".
     */
    public final void saveSummary() {
        File file = AppUtils.getFile(null, id, "summary", true);
        // Nothing is written when getFile returns null.
        if (file != null) {
            String text = total + "\n" + claimedIndex + "\n" + event + "\n" + note + "\n" + tag;
            AppUtils.writeText(file.getAbsolutePath(), text, false);
        }
    }

    @Override
    public String getReachedTime() {
        return note;
    }

    @Override
    public void restoreState() {
        File file = AppUtils.prepareFile(id, "summary", false);
        String content = AppUtils.readText(file);
        String[] values = new String[]{};
        if (content != null) {
            values = content.split("\n");
        }
        // A missing or short file gives total 0, claimedIndex -1, and an empty note and tag. The
        // third line (event) is written but not read back.
        total = AppUtils.parseInt(values.length > 0 ? values[0] : null, 0);
        claimedIndex = AppUtils.parseInt(values.length > 1 ? values[1] : null, -1);
        note = values.length > 3 ? values[3] : "";
        tag = values.length > 4 ? values[4] : "";

        setProgress(total);
    }

    @Override
    public void onClaimed(int level) {
        saveSummary();
    }


}
