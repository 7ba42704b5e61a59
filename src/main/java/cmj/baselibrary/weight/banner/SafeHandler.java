/*
 * Wraps a Handler so that posted runnables can be removed later by the object the caller posted,
 * and message callbacks are held weakly. Each post wraps the runnable in a TaskNode, links it
 * right after the taskList head node, and posts that node's TaskRunnable. When the TaskRunnable
 * runs, it unlinks its node and then runs the runnable if it is still reachable. removeCallbacks
 * finds a node by identity, unlinks it and removes its TaskRunnable from the handler. All list
 * changes share one ReentrantLock per SafeHandler; the message methods delegate straight to the
 * inner CallbackHandler.
 */
package cmj.baselibrary.weight.banner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/***安全的Handler 可以安全的移除所有没被执行的runnable
 *
 */
public class SafeHandler {

    public final CallbackHandler handler;
    /**
     * Held strongly here because CallbackHandler keeps only a weak reference; this keeps the
     * callback reachable for as long as this SafeHandler is.
     */
    public final Handler.Callback callback;

    @VisibleForTesting
    public final TaskNode taskList;
    public Lock lock;

    public static class CallbackHandler extends Handler {
        public final WeakReference<Callback> callbackRef;

        /**
         * The constructors without a Looper use Handler(), which binds to the calling thread's
         * Looper.
         */
        public CallbackHandler() {
            this.callbackRef = null;
        }

        public CallbackHandler(@NonNull Looper looper) {
            super(looper);
            this.callbackRef = null;
        }

        public CallbackHandler(@NonNull Looper looper, @NonNull WeakReference<Callback> callbackRef) {
            super(looper);
            this.callbackRef = callbackRef;
        }

        public CallbackHandler(@NonNull WeakReference<Callback> callbackRef) {
            this.callbackRef = callbackRef;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Messages are dropped silently when no callback was given or the callback has been
            // collected.
            if (callbackRef == null) {
                return;
            }
            Callback callback = callbackRef.get();
            if (callback == null) {
                return;
            }
            callback.handleMessage(msg);
        }
    }

    public static class TaskNode {

        @NonNull
        public final Runnable runnable;
        @NonNull
        public final TaskRunnable handle;

        @Nullable
        public TaskNode prev;
        @Nullable
        public TaskNode next;

        @NonNull
        public Lock lock;

        public TaskNode(@NonNull Lock lock, @NonNull Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            this.handle = new TaskRunnable(new WeakReference<>(runnable), new WeakReference<>(this));
        }

        /**
         * Splices node directly after this one, so on the head the newest post comes first.
         */
        public void insert(@NonNull TaskNode node) {
            lock.lock();
            try {
                if (next != null) {
                    next.prev = node;
                }
                node.next = next;
                this.next = node;
                node.prev = this;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Safe to call on a node that is already unlinked; it still returns the handle.
         */
        public TaskRunnable remove() {
            lock.lock();
            try {
                if (prev != null) {
                    prev.next = next;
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

        @Nullable
        public TaskRunnable removeTask(Runnable runnable) {
            // The lock must be reentrant: remove locks again while this method still holds it.
            lock.lock();
            try {
                TaskNode task = next;
                while (task != null) {
                    // Matches by identity and returns on the first hit. If r was posted twice, the
                    // nodes are N2 then N1, so one call removes only N2 and N1 stays pending.
                    if (task.runnable == runnable) {
                        return task.remove();
                    }
                    task = task.next;
                }
                return null;
            } finally {
                lock.unlock();
            }
        }
    }

    public static class TaskRunnable implements Runnable {

        public final WeakReference<java.lang.Runnable> runnableRef;
        public final WeakReference<TaskNode> nodeRef;

        public TaskRunnable(WeakReference<Runnable> runnableRef, WeakReference<TaskNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            Runnable runnable = runnableRef.get();
            TaskNode node = nodeRef.get();
            // Unlinking before running means a removeCallbacks for this runnable made inside run
            // finds nothing for this post.
            if (node != null) {
                node.remove();
            }
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    public SafeHandler() {
        this.lock = new ReentrantLock();
        taskList = new TaskNode(lock, null);
        callback = null;
        handler = new CallbackHandler();
    }

    public SafeHandler(@Nullable Handler.Callback callback) {
        this.lock = new ReentrantLock();
        taskList = new TaskNode(lock, null);
        this.callback = callback;
        handler = new CallbackHandler(new WeakReference<>(callback));
    }

    public SafeHandler(@NonNull Looper looper) {
        this.lock = new ReentrantLock();
        taskList = new TaskNode(lock, null);
        callback = null;
        handler = new CallbackHandler(looper);
    }

    public SafeHandler(@NonNull Looper looper, @NonNull Handler.Callback callback) {
        this.lock = new ReentrantLock();
        taskList = new TaskNode(lock, null);
        this.callback = callback;
        handler = new CallbackHandler(looper, new WeakReference<>(callback));
    }

    public final TaskRunnable wrapRunnable(@NonNull Runnable runnable) {
        // Fails fast, before a node is linked.
        if (runnable == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        TaskNode node = new TaskNode(lock, runnable);
        // The node is linked before the handler gets its TaskRunnable, so removeCallbacks can find
        // any pending post.
        taskList.insert(node);
        return node.handle;
    }

    public final Looper getLooper() {
        return handler.getLooper();
    }

    public final void removeCallbacks(Runnable r) {
        // The handler is told nothing when no node matches, for example after the runnable has
        // already run.
        TaskRunnable runnable = taskList.removeTask(r);
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    public final boolean post(@NonNull Runnable r) {
        return handler.post(wrapRunnable(r));
    }

    public final boolean postAtTime(@NonNull Runnable r, long uptimeMillis) {
        return handler.postAtTime(wrapRunnable(r), uptimeMillis);
    }

    public final boolean postAtTime(Runnable r, Object token, long uptimeMillis) {
        return handler.postAtTime(wrapRunnable(r), token, uptimeMillis);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(wrapRunnable(r), delayMillis);
    }

    public final boolean postAtFrontOfQueue(Runnable r) {
        return handler.postAtFrontOfQueue(wrapRunnable(r));
    }

    public final void removeCallbacks(Runnable r, Object token) {
        TaskRunnable runnable = taskList.removeTask(r);
        if (runnable != null) {
            handler.removeCallbacks(runnable, token);
        }
    }

    /**
     * Messages bypass the task list and reach the callback through CallbackHandler.handleMessage.
     */
    public final boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return handler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return handler.sendMessageDelayed(msg, delayMillis);
    }

    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return handler.sendMessageAtTime(msg, uptimeMillis);
    }

    public final boolean sendMessageAtFrontOfQueue(Message msg) {
        return handler.sendMessageAtFrontOfQueue(msg);
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public final void removeMessages(int what, Object object) {
        handler.removeMessages(what, object);
    }

    public final void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    public final boolean hasMessages(int what) {
        return handler.hasMessages(what);
    }

    public final boolean hasMessages(int what, Object object) {
        return handler.hasMessages(what, object);
    }

}
