/*
 * Adds staged goals to an achievement: parseExtra reads matching comma lists of thresholds and
 * rewards, setProgress stores a progress value and counts the leading thresholds it meets, and
 * each claim steps claimedIndex forward one stage. reachedCount and claimedIndex together decide
 * claimability, the reward per claim, completion and the index used for display and formatting.
 */
package app.achieve;

import com.belrirel.coloring.data.userachieve.IPeriodAchieveTask;

import java.util.ArrayList;

import org.json.JSONObject;

import app.common.util.AppUtils;
import app.ui.achieve.AchieveCounter;

public abstract class PeriodAchieveTask extends AchieveTask implements IPeriodAchieveTask
{
    public int reachedCount = 0;
    /**
     * Thresholds and rewards share positions: stage i needs periods[i] progress and pays
     * rewards[i].
     */
    public ArrayList<Integer> periods = new ArrayList();
    public ArrayList<Integer> rewards = new ArrayList();
    public int claimedIndex = -1;		// 已领取的阶段索引，-1表示未领取
    public int progress = 0;

    /**
     * Out-of-range indices, -1 included, give 0 rather than throwing; progressFor behaves the same
     * way.
     */
    public int getPeriod(int i)
    {
        return 0 <= i && i < this.periods.size() ? this.periods.get(i) : 0;
    }

    @Override
    public int progressFor(int i)
    {
        return 0 <= i && i < this.rewards.size() ? this.rewards.get(i) : 0;
    }

    /**
     * The stage being worked on: reachedCount clamped into the stage range. With three stages,
     * reachedCount 1 gives 1 and reachedCount 3 gives 2.
     */
    public int getCurrentIndex()
    {
        return this.reachedCount < 0 ? 0 : Math.min(this.reachedCount, this.getPeriodCount() - 1);
    }

    @Override
    public void updateProgress(AchieveCounter future, AchieveCounter current)
    {
        int i, end;

        if (isAchieved())
            i = getPeriod(getPeriodCount() - 1);
        else
            i = Math.max(progress, 0);
        // The first counter gets the progress, no more than the last threshold once achieved.
        future.count = i;

        if (!isReadyToClaim())
        {
            i = -1;
            end = 0;
        }
        else
        {
            i = claimedIndex + 1;
            end = this.reachedCount - 1;
            end = i == -1 || end == -1 ? 0 : end - i + 1;
        }

        if (end == 0)
        {
            int last = getPeriodCount() - 1;
            if (claimedIndex < last)
            {
                i = getPeriod(Math.max(reachedCount, 0));
            }
            else {
                i = getPeriod(last);
            }
        }
        else {
            i = getPeriod(i);
        }

        // The second counter holds the threshold of the stage after the last claimed one, or of
        // the last claimed stage when none follows. With periods 5,10,20: claimedIndex -1 gives 5,
        // 0 gives 10, 2 gives 20.
        current.count = periods.get(claimedIndex + 1 < periods.size() ? claimedIndex + 1 : claimedIndex);
    }

    public PeriodAchieveTask(String id)
    {
        super(id);
    }

    @Override
    public int getCurrentValue()
    {
        return this.progressFor(this.getCurrentIndex());
    }

    @Override
    public boolean parseExtra(JSONObject item)
    {
        String text1 = AppUtils.optString(item,"periods", "");
        if (text1.equals(""))
        {
            return false;
        }
        else
        {
            String text2 = AppUtils.optString(item,"rewards", "");
            if (text2.equals(""))
            {
                return false;
            }
            else
            {
                // Both lists need the same number of items, else the item is rejected; items that
                // are not numbers become 0. "5,10,20" with "1,2,3" gives three stages paying 1, 2
                // and 3.
                String[] arr1 = text1.split(",");
                String[] arr2 = text2.split(",");
                int length = arr1.length;

                if (length != arr2.length)
                {
                    return false;
                }
                else
                {
                    for (int i = 0; i < length; i++)
                    {
                        int period = AppUtils.parseInt(arr1[i], 0);
                        int reward = AppUtils.parseInt(arr2[i], 0);

                        // A repeated parse overwrites stages by position and appends new ones, so
                        // both lists keep the same length.
                        if (i < this.periods.size())
                        {
                            this.periods.set(i, period);
                            this.rewards.set(i, reward);
                        }
                        else if (i == this.periods.size())
                        {
                            this.periods.add(period);
                            this.rewards.add(reward);
                        }
                    }

                    return true;
                }
            }
        }
    }

    @Override
    public boolean isCompleted()
    {
        int index = this.getCurrentIndex();
        return index >= 0 && index <= this.claimedIndex;
    }

    @Override
    public void markClaimed()
    {
        // Exactly one stage per claim, so several reached stages take one claim call each.
        ++this.claimedIndex;
        this.onClaimed(this.claimedIndex);
    }

    @Override
    public int getClaimableCount()
    {
        // Pays the next unclaimed stage's reward only once that stage is reached. With rewards
        // 1,2,3 and reachedCount 2: claimedIndex -1 gives 1, claimedIndex 0 gives 2.
        return this.claimedIndex + 1 < this.reachedCount ? this.progressFor(this.claimedIndex + 1) : 0;
    }

    @Override
    public String describe()
    {
        StringBuilder sb = new StringBuilder(super.describe()).append("\n阶段数: ")
            .append(this.getPeriodCount())
            .append(", 当前: ").append(this.getCurrentIndex())
            .append("\n实际进度: ");

        // Progress is shown clamped between 0 and the current threshold, which is at least 1, so
        // progress 25 against 20 prints 20/20.
        int value = Math.max(this.progress, 0);
        Integer integer = this.periods.get(this.getCurrentIndex());
        int max = integer != null ? integer : 0;
        if (max < 1)
            max = 1;
        if (value > max)
            value = max;
        return sb.append(value + "/" + max).append("\n已领取阶段: ").append(this.event).toString();
    }

    public int getPeriodCount()
    {
        return this.periods.size();
    }

    public String formatCurrent(PeriodType type)
    {
        int index = resolveIndex(type);
        if (index < 0)
            index = 0;
        if (index >= getPeriodCount())
            index = getPeriodCount() - 1;

        // achievementId is the format pattern, filled with the clamped stage's threshold; with no
        // stages the index stays -1 and the result is empty.
        return index >=0 && index < getPeriodCount()
            ? String.format(achievementId, getPeriod(index))
            : "";
    }

    public String formatTarget(PeriodType type)
    {
        int index = resolveIndex(type);
        if (index < 0)
            index = 0;
        if (index >= getPeriodCount())
            index = getPeriodCount() - 1;

        return String.format(description, getPeriod(index));
    }

    /**
     * -1 means no stage: nothing claimable for ToBeClaim, nothing claimed for Claimed, nothing
     * reached for Reached.
     */
    public final int resolveIndex(PeriodType type) {
        int index = -1;
        if (type == PeriodType.Current)
            index = getCurrentIndex();
        else if (type == PeriodType.Reached)
            index = this.reachedCount - 1;
        else if (type == PeriodType.ToBeClaim)
            index = isReadyToClaim() ? this.claimedIndex + 1 : -1;
        else if (type == PeriodType.Claimed)
            index = this.claimedIndex;

        return index;
    }

    // 计算是否有新的阶段达成
    public boolean setProgress(int progress)
    {
        this.progress = progress;
        int old = this.reachedCount;
        int count = this.periods.size();

        // Counting stops at the first threshold not met. With periods 5,10,20, progress 12 gives
        // reachedCount 2 and 25 gives 3; true is returned only when the count changed.
        for (int i = 0; i < count; i++)
        {
            if (progress < this.periods.get(i))		// 达到了本阶段的要求值才算完成
            {
                count = i;
                break;
            }
        }

        this.reachedCount = count;
        return count != old;
    }

    @Override
    public boolean isAchieved()
    {
        // Achieved once every stage is claimed, or once a positive progress meets the last
        // threshold even before any claim.
        return this.claimedIndex >= this.getPeriodCount() - 1 || (this.progress > 0 && this.progress >= this.getPeriod(this.getPeriodCount() - 1));
    }

    @Override
    public boolean isReadyToClaim()
    {
        // Claimable while a reached stage lies beyond claimedIndex: reachedCount 2 with
        // claimedIndex 0 is claimable, with 1 it is not. The second test also holds when
        // claimedIndex is past the last stage.
        return this.claimedIndex < this.reachedCount - 1 || this.claimedIndex > this.getPeriodCount() - 1;
    }

    public void onClaimed(int n)
    {

    }

}
