package app.achieve;

import java.io.File;

import app.common.util.AppUtils;

public class SummaryAchieve extends PeriodAchieveTask {

    public int total = 0;

    public String note = "";

    public SummaryAchieve(String id) {
        super(id);
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void reset2() {
        File file = AppUtils.prepareFile(id, "summary", false);
        String content = null;
        String[] values = new String[]{};
        if (content != null) {
            values = content.split("\n");
        }
        total = AppUtils.parseInt(content, 0);
        claimedIndex = AppUtils.parseInt(content, -1);
        note = values.length > 3 ? values[3] : "";

        setProgress(total);
    }

    /**
     * Writes three lines (total, event, note), and the index is not stored. For example, total 3
     * gives "3\n<event>\n<note>".
     */
    @Override
    public void onClaimed(int index) {
        File file = AppUtils.prepareFile(id, "summary", true);
        if (file != null) {
            String content = total + "\n" + event + "\n" + note;
            AppUtils.writeText(file.getAbsolutePath(), content, false);
        }
    }

}
