package app.ui.color;

import android.os.Handler;

/**
 * Runs the task on the handler after the delay; cancel removes every pending post of task on
 * this handler.
 */
public class DelayedTask {

    public final Handler handler;
    public final Runnable task;

    public DelayedTask(Handler handler, Runnable task, long delayMillis) {
        this.handler = handler;
        this.task = task;
        handler.postDelayed(task, delayMillis);
    }

    public void cancel(){
        handler.removeCallbacks(task);
    }
}
