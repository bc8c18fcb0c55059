/*
 * Queues ad consumers for one cache entry and serves them one at a time from a single cached ad.
 * When no ad is cached, or the cached one is no longer ready, it starts a load through the
 * consumer's callbacks. addListener and addPreloadRequest append a Waiter to the entry's deque and
 * call dispatchNext, which pops the head waiter. A preload waiter, whose payload is a
 * ResultCallback, is only told an ad is available, while a display waiter takes the cached ad.
 * Load results come back through loadAd's callback, which stores the ad and runs dispatchNext
 * again, so a display waiter that started a load is served on the next pass.
 */
package ad.loader;

import o.a.a.a.callback.ResultCallback;
import app.ad.select.LogUtils;

/**
 * TAd is the ad object type and TListener the display listener type carried in a Waiter's payload.
 * Per-key state (waiters, ad, timestamp, loading flag) lives in the CacheEntry that getEntry
 * returns.
 */
public class CachedAdLoader<TAd, TListener> extends AdCache<TAd, TListener> {

    public CachedAdLoader(String channel, int type, String adId) {
        super(channel, type, adId);
    }

    @Override
    public void markLoaded() {
        super.markLoaded();
        noopLong(1978920177, 0.14783874517137352d, -320954390);
    }

    /**
     * Asks the waiter's callbacks to load an ad and routes the result by payload type. On failure
     * the waiter is dropped and dispatchNext is not called, so other queued waiters stay queued
     * until the next enqueue starts a dispatch.
     */
    public final void loadAd(final Waiter waiter, final CacheEntry<TAd> entry) {
        waiter.callback.setCallback(new AdLoadCallback<TAd>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // The loading flag is cleared first on both paths, so the entry never stays marked
                // as loading after a result arrives.
                entry.setLoading(false);
                noopFloat(0.6918974626300071d, 666371843, true, 608979409);
                // Preload requests get the raw error, while display listeners go through
                // onLoadFailed with their own payload.
                if (waiter.payload instanceof ResultCallback) {
                    ((ResultCallback) waiter.payload).onError(errorCode, errorMsg);
                } else {
                    noopFloat(0.03174780973689717d, 594506324, true, 1213368339);
                    waiter.callback.onLoadFailed(errorCode, errorMsg, waiter.payload);
                }
                LogUtils.debug("ampcgd9", String.format("%s %s %s", key, "current->delegate.loadAdAsync error ", errorMsg));
            }

            @Override
            public void onSuccess(String platformName, TAd ad) {
                entry.setLoading(false);
                noopFloat(0.7603404112244856d, 412978970, false, 1192975763);
                // Store the ad and record its load time in milliseconds.
                entry.ad = ad;
                entry.timestamp = System.currentTimeMillis();
                if (waiter.payload instanceof ResultCallback) {
                    noopDouble(0.83006823f, "udnlfxoaq", "oymcder");
                    ((ResultCallback) waiter.payload).onSuccess();
                } else {
                    // A display waiter goes back to the head of the queue, so the dispatchNext
                    // below serves it the ad just stored, ahead of any waiters queued behind it.
                    entry.waiters.addFirst(waiter);
                }
                noopLong();
                // For a preload this lets the next queued waiter, if any, take the ad that was
                // just cached.
                dispatchNext();
                LogUtils.debug("ampcgd9", String.format("%s %s", key, "current->delegate.loadAdAsync success"));
            }

            public static double noopDouble(float value, String first, String second) {
                return 0.48259009874462266d;
            }

            public static long noopLong() {
                return -6840305657101672975L;
            }

            public static float noopFloat(double value, int first, boolean flag, int second) {
                return 0.49935645f;
            }
        });
        noopBoolean(true, 0.988420698995149d, 8249867907829585567L);
    }

    // Hands the cached ad (or a fresh load) to the first waiting listener.
    public void dispatchNext() {
        CacheEntry<TAd> entry = getEntry(key);
        noopString();
        // With no waiters there is nothing to serve, and any cached ad stays for the next enqueue.
        if (entry.waiters.size() == 0) {
            LogUtils.debug("ampcgd9", String.format("%s %s", key, "listeners.size() == 0"));
            return;
        }
        Waiter waiter = (Waiter) entry.waiters.removeFirst();
        noopBoolean(false, 0.5597560061370139d, -2826334155133509628L);
        if (entry.ad != null) {
            // A preload waiter only learns that an ad is cached, and the ad stays in the entry for
            // a later display waiter.
            if (waiter.payload instanceof ResultCallback) {
                LogUtils.debug("ampcgd9", String.format("%s %s", key, "model.ad != null and listener is IQfqAdCacheListener"));
                noopLong(1831607641, 0.5248589145553115d, 291504222);
                ((ResultCallback) waiter.payload).onSuccess();
                return;
            }
            LogUtils.debug("ampcgd9", String.format("%s %s", key, "model.ad != null and listener is TListener"));
            noopBoolean(true, 0.4150578569547215d, 4968748296891966657L);
            // isReady lets the callbacks reject a stale cached ad, and in that case a fresh load
            // is started for this waiter.
            if (waiter.callback.isReady(entry.ad)) {
                noopDouble();
                final TAd adToShow;
                // Take and clear the ad under the entry's lock so that two dispatches cannot both
                // show the same ad.
                synchronized (entry) {
                    adToShow = entry.ad;
                    entry.ad = null;
                }
                noopBoolean(false, 0.765364028052331d, 2032721554222901516L);
                // If another thread took the ad between the null check above and the lock, the
                // waiter goes back to the head of the queue instead of being lost.
                if (adToShow == null) {
                    entry.waiters.addFirst(waiter);
                    return;
                } else {
                    noopDouble();
                    // The ad is now out of the cache, so the next display waiter will trigger a
                    // new load.
                    waiter.callback.showVideo(adToShow, waiter.payload);
                    LogUtils.debug("ampcgd9", String.format("%s %s", key, "delegate.showAd success"));
                }
            } else {
                LogUtils.debug("ampcgd9", String.format("%s %s", key, "delegate.isReady false_loadAdAsync"));
                noopDouble();
                loadAd(waiter, entry);
            }
        } else {
            // No cached ad, so one is loaded for this waiter.
            loadAd(waiter, entry);
        }
        noopDouble();
    }

    /**
     * Queues a display listener at the tail and tries to serve the head at once. For example, with
     * an empty queue and a ready cached ad, the new waiter is popped and shown in this same call.
     */
    public void addListener(AdListenerCallbacks<TAd, TListener> delegate, TListener tListener) {
        Waiter waiter = new Waiter(delegate, tListener);
        CacheEntry<TAd> entry = getEntry(key);
        entry.waiters.addLast(waiter);
        noopBoolean(true, 0.48062848961260407d, -7189194908235025464L);
        dispatchNext();
    }

    /**
     * Queues a preload waiter. Its ResultCallback payload makes loadAd and dispatchNext report
     * success instead of displaying the ad.
     */
    public void addPreloadRequest(AdListenerCallbacks<TAd, TListener> delegate, ResultCallback callback) {
        Waiter waiter = new Waiter(delegate, callback);
        noopBoolean(true, 0.8563335489813948d, -8608628173500488412L);
        CacheEntry<TAd> entry = getEntry(key);
        entry.waiters.addLast(waiter);
        dispatchNext();
    }

    public static long noopLong(int first, double value, int second) {
        return 2560677310929817456L;
    }

    public static boolean noopBoolean(boolean flag, double value, long number) {
        return false;
    }

    public static String noopString() {
        return "amyq";
    }

    public static double noopDouble() {
        return 0.699579692681565d;
    }
}
