/*
 * Wraps a pending refresh so it can be posted to run later. The cancelled flag is read only when
 * it runs, so setting it any time before then stops the refresh.
 */
package app.effect;

import com.belrirel.coloring.activities.daily.DailyFragment;

/**
 * The last step after today's gift is revealed: the tile turns into tomorrow's preview, unless a
 * newer claim replaced this one.
 */
public class DailyRefreshRunnable implements Runnable {

    private final DailyFragment.PendingRefresh pending;

    public DailyRefreshRunnable(DailyFragment.PendingRefresh pending) {
        this.pending = pending;
    }

    @Override
    public void run() {
        if (!pending.cancelled) {
            pending.getFragment().showTomorrowGift();
        }
    }
}
