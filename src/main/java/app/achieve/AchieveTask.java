/*
 * Defines the common shape of a configurable achievement: parse turns one JSON config item into a
 * concrete subclass chosen by event and type, fills the shared fields, and lets the subclass read
 * its own keys through parseExtra. The Achieve getters report these fields, and claim chains the
 * subclass hooks: isReadyToClaim, getClaimableCount, then markClaimed, with AchieveManager told
 * before and after.
 */
package app.achieve;

import android.text.TextUtils;

import com.belrirel.coloring.App;
import com.belrirel.coloring.data.userachieve.AchieveEventData;

import org.json.JSONObject;

import java.util.Locale;

import app.common.util.AppUtils;
import app.ui.achieve.AchieveCounter;
import app.prefs.PrefsHelper;

public abstract class AchieveTask implements Achieve
{
	/**
	 * Config key of the task; getKey returns it and claim passes it to removeTrigger.
	 */
	public String id = "";
	public String achievementId = "";
	public int achieveType = 0;
	public AchieveEventData.AchieveEvent event = AchieveEventData.AchieveEvent.NONE;

	public String name = "";
	public String description = "";
	public int honorsImage = 0;
	public int lockImage = 0;
	public int commonImage = 0;

	public int unusedCounter = 0;

	public AchieveTask(String id)
	{
		this.id = id;
	}

	/**
	 * The getters below report raw fields: the title is achievementId, the step the honors
	 * drawable id, the max value the common drawable id and the order the lock drawable id.
	 */
	@Override
	public String getTitle()
	{
		return achievementId;
	}

	@Override
	public int getStep()
	{
		return honorsImage;
	}

	@Override
	public int getCurrentValue()
	{
		return 0;
	}

	public String getReachedTime()
	{
		return "";
	}

	@Override
	public int getMaxValue()
	{
		return commonImage;
	}

	@Override
	public int getType()
	{
		return achieveType;
	}

	@Override
	public int getOrder()
	{
		return this.lockImage;
	}

	@Override
	public String getCategory()
	{
		return TextUtils.isEmpty(this.name) ? this.description : this.name;
	}

	@Override
	public String getSubtitle()
	{
		return this.description;
	}

	@Override
	public String getKey()
	{
		return id;
	}

	@Override
	public void claim() {
		if (isReadyToClaim()) {
			AchieveManager.getInstance().removeTrigger(this.event, this.id);

			// The count is read before markClaimed, which moves the claimed state so that the
			// count would then describe the next stage. A zero count skips the preference write
			// but the claim is still marked; nothing at all happens unless isReadyToClaim.
			int count = getClaimableCount();
			if (count > 0)
				PrefsHelper.putInt("payed_tip_count", AppUtils.getPayedTipCount() + count);
			markClaimed();

			AchieveManager.getInstance().logProgress(this, true);
		}
	}

	/**
	 * Returns null, not an exception, for any item it cannot use: a missing id or achievement_id,
	 * a type other than 1 or 2, an unknown event, a COLORED item whose category_id is neither
	 * empty nor built in, or extra keys that parseExtra rejects.
	 */
	public static AchieveTask parse(JSONObject item)
	{
		String id = AppUtils.optString(item,"id", "");
		if (TextUtils.isEmpty(id))
			return null;

		String achievementId = AppUtils.optString(item,"achievement_id", "");
		if (TextUtils.isEmpty(achievementId))
			return null;

		int type = item.optInt("type", 0);
		if (!(type == 1 || type == 2))	// 只支持这两类
			return null;

		String value = AppUtils.optString(item, "event", "");
		AchieveEventData.AchieveEvent event;
		try
		{
			// Matching is by upper-casing, so "colored" and "COLORED" both work, in any device
			// language. Unknown names fall back to NONE and are rejected.
			event = AchieveEventData.AchieveEvent.valueOf(value.toUpperCase(Locale.ROOT));
		}
		catch (Exception e)
		{
			event = AchieveEventData.AchieveEvent.NONE;
		}
		if (event == AchieveEventData.AchieveEvent.NONE)
			return null;

		AchieveTask task = null;
		// Only COLORED uses the type to pick the class; the other events ignore it beyond the
		// check above. For example type 2 with a built-in category_id gives a ClassifiedAchieve.
		if (event == AchieveEventData.AchieveEvent.COLORED)
		{
			String categoryId = AppUtils.optString(item,"category_id", "");
			if (TextUtils.isEmpty(categoryId) || ProgressRecord.contains(null, categoryId))
			{
				if (type == 1)
					task = new CountAchieve(id);
				else if (type == 2)
					task = new ClassifiedAchieve(id);
			}
		}
		else if (event == AchieveEventData.AchieveEvent.DAILY_ACTIVE)
		{
			task = new FullSummaryAchieve(id);
		}
		else if (event == AchieveEventData.AchieveEvent.WATCHAD)
		{
			task = new IdAchieve(id);
		}
		else if (event == AchieveEventData.AchieveEvent.SHARE)		// 分享
		{
			task = new SummaryAchieve(id);
		}

		if (task == null)
			return null;

		task.id = id;
		task.achievementId = achievementId;
		task.achieveType = type;
		// name and describe hold resource names that are looked up in the app's strings, and the
		// image keys are looked up in its drawables, through the application context.
		task.name = AppUtils.getStringByName(App.instance.getApplicationContext(), AppUtils.optString(item, "name", ""));
		task.description = AppUtils.getStringByName(App.instance.getApplicationContext(), AppUtils.optString(item,"describe", ""));
		task.honorsImage = AppUtils.getDrawableId(App.instance.getApplicationContext(), AppUtils.optString(item, "honors_img", ""));
		task.lockImage = AppUtils.getDrawableId(App.instance.getApplicationContext(), AppUtils.optString(item, "lock_img", ""));
		task.commonImage = AppUtils.getDrawableId(App.instance.getApplicationContext(), AppUtils.optString(item, "common_img", ""));
		task.event = event;

		return task.parseExtra(item) ? task : null;
	}

	@Override
	public abstract boolean isReadyToClaim();

	@Override
	public abstract boolean isCompleted();

	@Override
	public AchieveEventData.AchieveEvent getEvent()
	{
		return event;
	}

	public abstract boolean parseExtra(JSONObject item);
	public void refresh() {
	}

	/**
	 * Restores the saved state of this task; each kind of task knows where it keeps it.
	 */
	public void restoreState() {
	}

	public abstract void markClaimed();
	public abstract int getClaimableCount();

	public void onReset() {
	}

	/**
	 * Builds a multi-line debug text whose last line shows the two counters that updateProgress
	 * fills, as first/second.
	 */
	public String describe()
	{
		AchieveCounter counter = new AchieveCounter();
		AchieveCounter counter1 = new AchieveCounter();

		updateProgress(counter, counter1);

		StringBuilder builder = new StringBuilder("id: ")
			.append(id)
			.append(", type: ")
			.append(achieveType)
			.append(", event: ")
			.append(event.name().toLowerCase())
			.append("\nname: ")
			.append(getCategory())
			.append("\n可领取: ")
			.append(isReadyToClaim() ? new StringBuilder("[是(").append(getClaimableCount()).append(" hints)]").toString() : "[否]")
			.append(" 已领取: ")
			.append(isCompleted() ? "[是]" : "[否]")
			.append("\n达成时间: ")
			.append(getReachedTime())
			.append("\n显示进度: ")
			.append(counter.count)
			.append("/")
			.append(counter1.count);

		return builder.toString();
	}
}
