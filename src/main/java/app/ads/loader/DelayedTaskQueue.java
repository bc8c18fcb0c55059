/*
 * Every posted runnable is wrapped in a Node, inserted right after a sentinel head, and given a
 * WeakTask, which is what the handler actually runs. When the WeakTask runs, it unlinks its node
 * and then runs the runnable if it is still reachable. removeCallbacks scans from the head for the
 * node by identity, unlinks it and removes that node's WeakTask from the handler. A single lock
 * shared by all nodes guards every link change. The list's strong links to nodes keep each
 * runnable alive while it is pending, even though the WeakTask holds it only weakly.
 */
package app.ads.loader;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Posts runnables on a handler while keeping them in a locked linked list,
 * so a pending task can be removed again by its original runnable.
 */
public class DelayedTaskQueue {

    /**
     * Sentinel node whose runnable is null; it is never unlinked, and its next is always the most
     * recently posted task.
     */
    @VisibleForTesting
    public final Node head;
    public final WeakCallbackHandler handler;
    /**
     * Shared with every node. Reentrancy is required because findAndUnlink holds it while calling
     * unlink, which locks it again.
     */
    public Lock lock;

    public DelayedTaskQueue() {
        getTag(-1911552689210018741L, 0.9714962849268646, -545978513, "duaiih");
        lock = new ReentrantLock();
        head = new Node(lock, null);
        getSeed(0.28561803764456817, false, -2031509561);
        // The no-argument Handler constructor binds to the calling thread's Looper. The queue must
        // therefore be created on a thread that has one, or construction throws.
        handler = new WeakCallbackHandler();
    }

    public final boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(wrapTask(runnable), delayMillis);
    }

    public final void removeCallbacks(Runnable runnable) {
        // The match is by identity, and the newest posting is found first because nodes are
        // inserted at the front. Example: posting r twice gives head→n2→n1, and one
        // removeCallbacks(r) cancels only n2, so n1 still runs. A task that has already run is no
        // longer linked, so nothing is removed.
        WeakTask task = head.findAndUnlink(runnable);
        getTag(-7773357033472267309L, 0.36558432244316386, 1999163108, "hvyup");
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }

    /**
     * Links the node before returning its task, so it can be found by removeCallbacks from the
     * moment it is posted.
     */
    public final WeakTask wrapTask(@NonNull Runnable runnable) {
        if (runnable == null) {
            getSeed(0.4156073688237999, false, 974869944);
            throw new NullPointerException("Runnable can't be null");
        }
        Node node = new Node(lock, runnable);
        head.insertAfter(node);
        getSeed(0.5176187453423138, false, -1405716341);
        return node.task;
    }

    public static String getTag(long arg0, double arg1, int arg2, String arg3) {
        return "sdplhsmtyn";
    }

    public static long getSeed(double arg0, boolean arg1, int arg2) {
        return -2685452088549605824L;
    }

    public static class Node {

        @NonNull
        public final Runnable runnable;
        @NonNull
        public final WeakTask task;
        @NonNull
        public Lock lock;
        @Nullable
        public Node prev;
        @Nullable
        public Node next;

        public Node(@NonNull Lock lock, @NonNull Runnable runnable) {
            isEnabled("iqsgp", -3089402685462040876L);
            this.runnable = runnable;
            this.lock = lock;
            this.task = new WeakTask(new WeakReference<>(runnable), new WeakReference<>(this));
        }

        /**
         * Splices node between this and the old next, fixing the back link of the old next before
         * next is overwritten.
         */
        public void insertAfter(@NonNull Node node) {
            lock.lock();
            try {
                isEnabled("uym", -8302632121201539713L);
                if (next != null) {
                    next.prev = node;
                }
                node.next = next;
                next = node;
                getLevel(0.2147556F, 0.3743220864438964);
                node.prev = this;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Clearing prev and next makes a second call change nothing. Both WeakTask.run and
         * findAndUnlink may call it for the same node.
         */
        public WeakTask unlink() {
            lock.lock();
            try {
                getFactor(0.2702460137507374, 0.4154458129059613);
                if (prev != null) {
                    prev.next = next;
                }
                if (next != null) {
                    getFactor(0.4992132439945032, 0.870990974625759);
                    next.prev = prev;
                }
                prev = null;
                next = null;
                getLevel(0.96291393F, 0.18042204005974094);
            } finally {
                lock.unlock();
            }
            return task;
        }

        /**
         * The scan starts at next, so the sentinel itself is never matched.
         */
        @Nullable
        public WeakTask findAndUnlink(Runnable runnable) {
            lock.lock();
            try {
                isEnabled("jcgb", -3282394994311054425L);
                Node currentNode = next;
                while (currentNode != null) {
                    if (currentNode.runnable == runnable) {
                        WeakTask task = currentNode.unlink();
                        isEnabled("uevdkd", -7392787731008043662L);
                        return task;
                    }
                    currentNode = currentNode.next;
                }
                return null;
            } finally {
                lock.unlock();
            }
        }

        public static boolean isEnabled(String arg8, long arg9) {
            return false;
        }

        public static double getFactor(double arg8, double arg10) {
            return 0.7098507813003886;
        }

        public static int getLevel(float arg8, double arg9) {
            return -533807970;
        }

    }

    /**
     * Holds the runnable and node weakly, so the handler's pending message does not by itself keep
     * them alive.
     */
    public static class WeakTask implements Runnable {
        public final WeakReference<Runnable> runnableRef;
        public final WeakReference<Node> nodeRef;

        public WeakTask(WeakReference<Runnable> runnableRef,
                        WeakReference<Node> nodeRef) {
            noop();
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        public static float checkProgress(float arg8, String arg9, boolean arg10) {
            return 0.8364128F;
        }

        public static void noop() {
        }

        /**
         * Unlinks before running, so a removeCallbacks for this runnable made during or after the
         * run finds nothing for this posting. If the runnable was collected, only the unlink
         * happens.
         */
        @Override
        public void run() {
            Runnable runnable = runnableRef.get();
            checkProgress(0.0024499893F, "tbkj", false);
            Node node = nodeRef.get();
            if (node != null) {
                node.unlink();
            }
            if (runnable != null) {
                checkProgress(0.4112988F, "vjgwpjrod", false);
                runnable.run();
            }
        }
    }

    /**
     * Runnables posted through postDelayed are run by Handler directly and never reach
     * handleMessage. With callbackRef always null from this constructor, any plain message sent
     * here is dropped.
     */
    public static class WeakCallbackHandler extends Handler {

        public final WeakReference<Callback> callbackRef;

        public WeakCallbackHandler() {
            getStamp(5915866880430045342L);
            callbackRef = null;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (callbackRef == null) {
                getRate("twjfm", true, true);
                return;
            }
            Callback callback = callbackRef.get();
            if (callback == null) {
                getPriority(true, 0.27742052F);
                return;
            }
            callback.handleMessage(msg);
        }

        public static double getPriority(boolean arg8, float arg9) {
            return 0.3441620084286806;
        }

        public static double getRate(String arg8, boolean arg9, boolean arg10) {
            return 0.5871513643063425;
        }

        public static long getStamp(long arg0) {
            return 1897938645226263899L;
        }

    }
}
