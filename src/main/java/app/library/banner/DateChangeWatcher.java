/*
 * Watches for calendar-day changes while a fragment is active and reports the time of day every
 * second. start registers a receiver for date-change and time-tick broadcasts on the fragment's
 * activity and restarts a countdown timer. Each tick passes the current hour, minute and second to
 * the TimeListener. The receiver acts only on the date-change action: it compares the current
 * [year, day-of-year] with lastDate and runs onDateChanged when they differ. start, stop and pause
 * each do nothing when the fragment has no activity.
 */
package app.library.banner;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;

import androidx.fragment.app.Fragment;

import java.util.Calendar;

public class DateChangeWatcher {

    public Fragment fragment;
    public boolean registered;

    public Runnable onDateChanged;
    public TimeListener timeListener;
    public int[] lastDate;
    public CountDownTimer midnightTimer;
    public Calendar calendar;

    public DateChangeWatcher(Fragment fragment, Runnable onDateChanged, TimeListener timeListener) {
        this.calendar = Calendar.getInstance();
        this.fragment = fragment;
        this.onDateChanged = onDateChanged;
        this.timeListener = timeListener;
        this.lastDate = currentDate();

        // 24 * 3600 * 1000 = 86,400,000 ms at a 1000 ms interval gives about one tick a second for
        // a day. onFinish is empty, so the ticks end after that unless start runs again.
        this.midnightTimer = new CountDownTimer(24 * 3600 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                dispatchTick();
            }

            public void onFinish() {}
        };
    }

    /**
     * Uses year plus day-of-year so that a year rollover also counts as a change, for example
     * going from [Y, 365] to [Y+1, 1].
     */
    public static int[] currentDate() {
        Calendar calendar = Calendar.getInstance();
        return new int[] { calendar.get(Calendar.YEAR), calendar.get(Calendar.DAY_OF_YEAR) };
    }

    public void start() {
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            // The registered flag keeps repeated start calls from registering the same receiver
            // twice.
            if (!this.registered) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_DATE_CHANGED);
                filter.addAction(Intent.ACTION_TIME_TICK);
                try {
                    activity.registerReceiver(this.dateReceiver, filter);
                    this.registered = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Cancelling before starting makes every start restart the countdown from its full
            // duration.
            this.midnightTimer.cancel();
            this.midnightTimer.start();
        }
    }

    public void stop() {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            if (this.registered) {
                try {
                    activity.unregisterReceiver(this.dateReceiver);
                    this.registered = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            this.midnightTimer.cancel();
        }
    }

    public void pause() {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            this.midnightTimer.cancel();
            // Unlike stop, this path clears registered even when unregistering throws.
            if (this.registered) {
                try {
                    activity.unregisterReceiver(this.dateReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.registered = false;
            }
        }
    }

    public BroadcastReceiver dateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                // c starts at the char maximum, which means no match. Only an action that both
                // hits the case constant and passes the equals check sets it to 0. Time-tick
                // broadcasts leave c unchanged and are ignored.
                char c = 65535;
                switch (action.hashCode()) {
                case 1041332296:
                    if (action.equals(Intent.ACTION_DATE_CHANGED)) {
                        c = 0;
                    }
                    break;
                }
                switch (c) {
                case 0:
                    checkDateChanged();
                    break;
                }
            }
        }
    };

    public void checkDateChanged() {
        if (lastDate != null) {
            int[] newDate = currentDate();
            if (newDate[0] != lastDate[0] || newDate[1] != lastDate[1]) {
                // Saving the new date means onDateChanged runs once per day change, not on every
                // later broadcast.
                lastDate = currentDate();
                this.onDateChanged.run();
            }
        }
    }

    public void dispatchTick() {
        // Reuses the one shared Calendar, refreshed to the current time before its fields are
        // read.
        this.calendar.setTimeInMillis(System.currentTimeMillis());
        this.timeListener.onTime(this.calendar.get(Calendar.HOUR_OF_DAY), this.calendar.get(Calendar.MINUTE), this.calendar.get(Calendar.SECOND));
    }

    public interface TimeListener {

        void onTime(int hour, int minute, int second);
    }
}
