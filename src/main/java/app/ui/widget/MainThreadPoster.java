/*
 * Keeps posted runnables in a doubly linked list behind a head node that holds no runnable, each
 * node wrapped in a ScheduledHandle that postRunnable returns. Running a handle first unlinks its
 * node and then runs its runnable; removeRunnable finds a node by identity, unlinks it, and
 * removes its handle from the handler. All nodes share one ReentrantLock, so list changes from
 * postRunnable, removeRunnable and unlink happen one at a time.
 */
package app.ui.widget;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MainThreadPoster {

    @VisibleForTesting
    public final QueueNode head;

    public Lock lock;
    public final CallbackHandler handler;

    public MainThreadPoster() {
        lock = new ReentrantLock();
        // The head node is never matched by removeRunnable, which starts searching at head.next.
        this.head = new QueueNode(lock, null);
        handler = new CallbackHandler();
    }

    public final void removeRunnable(Runnable runnable) {
        ScheduledHandle toRemove = null;
        final QueueNode head = this.head;
        head.lock.lock();
        try {
            // Matching is by reference and stops at the first hit, so a runnable posted twice
            // loses only its newest node.
            QueueNode traverse = head.next;
            while (traverse != null) {
                if (traverse.runnable == runnable) {
                    // unlink takes the same lock again; a ReentrantLock lets the thread that holds
                    // it do so without deadlock.
                    toRemove = traverse.unlink();
                    break;
                }
                traverse = traverse.next;
            }
        } finally {
            head.lock.unlock();
        }
        if (toRemove != null) {
            // Done outside the lock, once the node is already out of the list.
            handler.removeCallbacks(toRemove);
        }
    }

    public final ScheduledHandle postRunnable(@NonNull Runnable runnable) {
        if (runnable == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        QueueNode node = new QueueNode(lock, runnable);
        final QueueNode head = this.head;
        head.lock.lock();
        try {
            // Inserts at the front: after posting a and then b, the list reads head, b, a.
            if (head.next != null) {
                head.next.prev = node;
            }
            node.next = head.next;
            head.next = node;
            node.prev = head;
        } finally {
            head.lock.unlock();
        }
        // The node holds the runnable strongly while linked, while the handle holds only weak
        // references.
        return node.handle;
    }

    public static class CallbackHandler extends Handler {

        public final WeakReference<Handler.Callback> callbackRef = null;

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Returns with no action when no callback reference is set or its target was
            // collected.
            WeakReference<Handler.Callback> callback = callbackRef;
            if (callback == null) {
                return;
            }
            Handler.Callback actualCallback = callback.get();
            if (actualCallback == null) {
                return;
            }
            actualCallback.handleMessage(msg);
        }
    }

    public static class ScheduledHandle implements Runnable {
        public final WeakReference<Runnable> runnableRef;
        public final WeakReference<QueueNode> nodeRef;

        public ScheduledHandle(WeakReference<Runnable> runnableRef, WeakReference<QueueNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            // If the node was collected, unlinking is skipped; if the runnable was collected,
            // nothing runs.
            Runnable runnable = runnableRef.get();
            QueueNode queueNode = nodeRef.get();
            if (queueNode != null) {
                queueNode.unlink();
            }
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    public static class QueueNode {
        @NonNull
        public final Runnable runnable;
        @Nullable
        public QueueNode next;
        @Nullable
        public QueueNode prev;
        @NonNull
        public Lock lock;

        @NonNull
        public final ScheduledHandle handle;

        public QueueNode(@NonNull Lock lock, @NonNull Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            this.handle = new ScheduledHandle(new WeakReference<>(runnable), new WeakReference<>(this));
        }

        public ScheduledHandle unlink() {
            lock.lock();
            try {
                // A null neighbour is skipped, so unlinking a node that is already unlinked
                // changes nothing.
                if (this.prev != null) {
                    this.prev.next = next;
                }
                if (next != null) {
                    next.prev = prev;
                }

                prev = null;
                next = null;
            } finally {
                lock.unlock();
            }
            return handle;
        }


    }
}
