/*
 * Reads gift values through PrefsHelper and counts calendar days since the stored first-launch
 * time. Nothing here writes preferences.
 */
package app.user.gift;

import app.prefs.PrefsHelper;

import java.util.Calendar;

public class GiftDayUtils {

    /**
     * 获取 app 首次启动到今天的天数（本地操作）
     *
     * @return 0 表示首日，1 表示次日，以此类推
     */
    public static int getDaysSinceLaunch() {
        synchronized (GiftDayUtils.class) {
            // With no stored time the default 0 puts from on the epoch day, so the count is days
            // since 1970.
            long firstLaunchTime = getFirstLaunchTime();

            // 首次启动时间,零点时间
            Calendar from = Calendar.getInstance();
            from.setTimeInMillis(firstLaunchTime);
            // 今天的零点时间
            Calendar to = Calendar.getInstance();

            from.set(Calendar.HOUR_OF_DAY, 0);
            from.set(Calendar.MINUTE, 0);
            from.set(Calendar.SECOND, 0);
            from.set(Calendar.MILLISECOND, 0);

            to.set(Calendar.HOUR_OF_DAY, 0);
            to.set(Calendar.MINUTE, 0);
            to.set(Calendar.SECOND, 0);
            to.set(Calendar.HOUR_OF_DAY, 0);

            // Absorbs a short day. A 23-hour daylight-saving day gives 23 + 2 = 25 hours, which
            // divides to 1 day, where 23 hours alone would give 0.
            long offset = 1000 * 60 * 60 * 2; // 2 个小时

            long elapsedTime = to.getTime()
                    .getTime() + offset - from.getTime()
                    .getTime();
            int elapsedDays = (int)((elapsedTime) / (long)(1000 * 60 * 60 * 24));
            // A first launch later than today, for example after a clock change, yields 0.
            elapsedDays = elapsedDays > 0 ? elapsedDays : 0;

            return elapsedDays;
        }
    }

    /** @return 用户今天是否已领取礼物 */
    public static boolean isGiftClaimedToday() {
        Calendar calendar = Calendar.getInstance();
        // Key is year * 1000 + DAY_OF_YEAR. DAY_OF_YEAR stays at or below 366, so keys from
        // different years never collide.
        int today = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
        // Matches the year and DAY_OF_YEAR stored on the claim. The default 0 never matches.
        int lastGetDay = PrefsHelper.getInt("user_get_gift", 0);

        return today == lastGetDay;
    }

    /** @return 已保存的 user_already_day 天数 */
    public static int getAlreadyDayCount() {
        // Defaults to 0 when nothing is stored.
        return PrefsHelper.getInt("user_already_day", 0);
    }

    /** @return app 第一次被启动的时间，单位：毫秒 */
    public static long getFirstLaunchTime() {
        // Read as a long straight from the preferences, with 0 when absent.
        return PrefsHelper.getPrefs().getLong("user_first_launch_time", 0L);
    }
}
