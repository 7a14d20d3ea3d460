/*
 * start hands the shared queue and lock to a ReplayTask on a daemon timer, and each tick takes one
 * step under the lock and draws it. The first empty tick marks the scheduler finished, stops the
 * timer and runs onFinished, unless cancel came first. cancel stops the timer at any time, and
 * start does nothing once the scheduler is finished or cancelled.
 */
package app.color.fill.replay;

import com.belrirel.coloring.color.fill.FillColorImageView;
import com.belrirel.coloring.color.filler.RegionBean;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays RegionBean steps onto the view, one per tick, on a daemon timer. Copying the list into a
 * queue leaves the caller's list untouched.
 */
public class ReplayScheduler {
    public ReplayScheduler(
                           List<RegionBean> lst,
                           FillColorImageView view,
                           Runnable onFinished) {
        this.beats = new LinkedList<>(lst);
        this.view = view;
        this.onFinished = onFinished;
    }

    public void start() {
        synchronized (lock) {
            if (finished || cancelled) {
                return;
            }
            // 同步
            syncLock();
            ReplayTask task = new ReplayTask(
                    view,
                    beats,
                    lock,
                    new Runnable() {
                        @Override
                        public void run() {
                            /**
                             * 同步
                             */
                            syncLock();
                            boolean isCancelled;
                            synchronized (lock) {
                                finished = true;
                                // Read under the lock, so a cancel either lands before this and
                                // suppresses onFinished or comes after it.
                                isCancelled = cancelled;
                                // The last step is done: no tick runs after this one.
                                timer.cancel();
                            }
                            // onFinished runs outside the lock.
                            if (!isCancelled) {
                                Runnable recycleTask;
                                if ((recycleTask = onFinished) != null) {
                                    recycleTask.run();
                                }
                            }
                        }

                    }
            );
            timer = new Timer("ReplayScheduler", true);
            // The first step comes after one second, then one every 100 ms. With 50 steps, they
            // play from 1.0 s to 5.9 s and the empty tick at 6.0 s finishes.
            timer.scheduleAtFixedRate(task, 1000, (long) (1000.0 / 10.0f));
        }
    }

    public static class ReplayTask extends TimerTask {
        public Queue<RegionBean> beatQueue;
        public FillColorImageView view;
        public Object lock;
        public Runnable onDone;

        public ReplayTask(FillColorImageView view,
                          Queue<RegionBean> beatQueue,
                          Object lock,
                          Runnable onDone) {
            this.beatQueue = beatQueue;
            this.view = view;
            this.lock = lock;
            this.onDone = onDone;
        }

        @Override
        public void run() {
            RegionBean beat = null;
            synchronized (lock) {
                // The step is taken under the lock but drawn outside it, so the view call never
                // holds the lock.
                if (!beatQueue.isEmpty()) {
                    beat = beatQueue.poll();
                }
            }
            if (beat != null) {
                view.submitRegionBean(beat, 0, 0);
            } else {
                // An empty queue, including an empty start list, ends playback on the first tick
                // that finds it.
                onDone.run();
            }
        }
    }

    public Queue<RegionBean> beats;
    public FillColorImageView view;
    public Runnable onFinished;
    public Timer timer;
    public Object lock = new Object();
    public boolean finished = false;
    public boolean cancelled = false;

    /**
     * Waits until no other thread holds lock, then releases it at once; it guards no state itself.
     */
    public void syncLock() {
        synchronized (lock) {
        }
    }

    public void cancel() {
        syncLock();
        synchronized (lock) {
            cancelled = true;
            // timer is null if start never ran; the flag alone then keeps a later start from
            // scheduling.
            if (timer != null) {
                timer.cancel();
            }
        }
    }
}
