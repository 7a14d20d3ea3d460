/*
 * Holds a blocking queue of objects, a worker thread field and a volatile running flag, so a write
 * to the flag is seen by other threads.
 */
package app.util.thread;

import android.annotation.TargetApi;
import android.os.Build;

import androidx.annotation.Nullable;

import java.util.concurrent.LinkedBlockingQueue;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class QueueThread {

    public LinkedBlockingQueue<Object> queue;
    public Thread worker;
    public volatile boolean running;

    public final void enqueue(int type, @Nullable Task task) {
        throw new NullPointerException();
    }

    public static class Task {
    }

}
