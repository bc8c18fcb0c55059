package ad.loader;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.ad.select.AdSelector;

/**
 * The process-wide ad cache: one entry per channel, ad type and ad id, holding the loaded ad and
 * the queue of waiters for it. CachedAdLoader serves the queue.
 */
public class AdCache<TAd, TListener> {

    public static final Map<String, CacheEntry<?>> entries = new ConcurrentHashMap<>();

    public final String key;

    /**
     * Set by markLoaded when a load is asked for without the cache; such a loader does not
     * preload the next ad after its ad closes.
     */
    public boolean loaded;

    public AdCache(String channel, int type, String adId) {
        this.key = buildKey(channel, type, adId);
    }

    public static String buildKey(String channel, int type, String adId) {
        return channel + "_" + type + "_" + adId;
    }

    /**
     * True when an ad for this channel, type and ad id has loaded, has not been shown yet and is
     * still ready.
     */
    public static boolean isCached(String channel, int type, String adId) {
        CacheEntry<?> entry = entries.get(buildKey(channel, type, adId));
        return entry != null && AdSelector.isAdAvailable(entry.ad, channel, type);
    }

    @SuppressWarnings("unchecked")
    public CacheEntry<TAd> getEntry(String key) {
        return (CacheEntry<TAd>) entries.computeIfAbsent(key, k -> new CacheEntry<TAd>());
    }

    public void markLoaded() {
        loaded = true;
    }

    public static class CacheEntry<TAd> {
        public final Deque<Object> waiters = new ArrayDeque<>();
        public volatile TAd ad;
        public long timestamp;
        public boolean loading;

        public void setLoading(boolean loading) {
            this.loading = loading;
        }
    }

    /**
     * One party waiting on the cache: payload is the listener to show the ad to, or the
     * ResultCallback of a preload; callback is the loader that loads and shows.
     */
    @SuppressWarnings("rawtypes")
    public class Waiter {
        public final AdListenerCallbacks callback;
        public final Object payload;

        public Waiter(AdListenerCallbacks callback, Object payload) {
            this.callback = callback;
            this.payload = payload;
        }
    }

    public interface AdLoadCallback<TAd> {
        void onSuccess(String platformName, TAd ad);

        void onError(int errorCode, String errorMsg);
    }

    /**
     * What the cache asks of a loader.
     */
    public interface AdListenerCallbacks<TAd, TListener> {
        void setCallback(AdLoadCallback<TAd> callback);

        boolean isReady(TAd ad);

        void showVideo(TAd ad, TListener listener);

        void onLoadFailed(int code, String msg, TListener listener);
    }
}
