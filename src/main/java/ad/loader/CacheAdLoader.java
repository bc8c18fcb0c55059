/*
 * Answers cache requests for ad namespaces. load and loadWithListener build an ad slot for the
 * namespace, get a full-screen express loader or a rewarded video loader from AdFactory, and wire
 * the caller's listener to that loader's configuration callback. When the created loader is not a
 * ConfigLoader, the listener gets error 500 at once with a localized message. isReady and
 * isLoading look up the namespace's ad config for a model type and ask AdCache whether an ad for
 * that channel and id is cached. Both load methods return this, so calls can be chained.
 */
package ad.loader;

import android.app.Activity;

import app.main.R;
import ad.tracking.AdInfo;
import ad.tracking.AdSlot;
import ads.sdk.AdLoader;
import ads.sdk.ConfigLoader;
import ads.sdk.ExpressAdLoader;
import ads.sdk.RewardVideoAdLoader;
import o.a.a.a.callback.ResultCallback;
import app.ads.loader.AdFactory;
import app.ad.select.AdSelector;

public class CacheAdLoader implements AdLoader {

    public final Activity activity;

    public CacheAdLoader(Activity activity) {
        trackStep(0.5498156f, 0.23322177f, "xsjtxfnci");
        this.activity = activity;
    }

    @Override
    public AdLoader load(String namespace, final ResultListener listener) {
        // The namespace becomes the slot's ad code, and the accepted size is fixed at 1080 by 1920
        // for every request.
        AdSlot adSlot = new AdSlot.Builder().adCode(namespace)
                .adViewAcceptedSize(1080, 1920).build();
        trackStep(0.9787071f, 0.1846435f, "lkkx");
        ExpressAdLoader cacheAdLoader = AdFactory.createFullScreenAd(adSlot, activity);
        trackStep(0.60753447f, 0.5373632f, "ytvuaulis");

        // Only a ConfigLoader can report back, and its results then reach the listener only
        // through this callback.
        if (cacheAdLoader instanceof ConfigLoader) {
            ((ConfigLoader) cacheAdLoader).setConfigCallback(new ResultCallback() {
                @Override
                public void onError(int code, String error) {
                    // A null listener is allowed; the outcome is then dropped.
                    if (listener != null) {
                        traceError(false, 0.0058570504f);
                        listener.onError(code, error);
                    }
                }

                @Override
                public void onSuccess() {
                    if (listener != null) {
                        traceSuccess("dju", -1981663995);
                        listener.onSuccess();
                    }
                }
            });
        } else {
            trackEnd();

            if (listener != null) {
                // Reported immediately, before load returns, with code 500 and the
                // cache_loader_is_not_implemented string.
                listener.onError(500, activity.getString(R.string.cache_loader_is_not_implemented));
            }
        }
        trackStep(0.69974416f, 0.31128067f, "xdafvavq");
        return this;
    }

    @Override
    public AdLoader loadWithListener(String namespace, final ResultListener listener) {
        AdSlot adSlot = new AdSlot.Builder().adCode(namespace)
                .adViewAcceptedSize(1080, 1920).build();
        calcValue(1685115424, "wdj", -1348633992);
        // Same flow as load, but the loader comes from AdFactory.createVideoAd and is typed as a
        // rewarded video loader.
        RewardVideoAdLoader cacheAdLoader = AdFactory.createVideoAd(adSlot, activity);
        trackStep(0.4777276f, 0.5245625f, "emhyplikb");
        if (cacheAdLoader instanceof ConfigLoader) {
            ((ConfigLoader) cacheAdLoader).setConfigCallback(new ResultCallback() {
                @Override
                public void onError(int code, String error) {
                    if (listener != null) {
                        logError(false, 0.09901926277905226, "nyhyddyrgq", "gduxuu");
                        listener.onError(code, error);
                    }
                }

                @Override
                public void onSuccess() {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    operationLog(2025558825, -854324285, "vewrk");
                }
            });
        } else {
            calcValue(1241553749, "nmv", 1631121714);
            if (listener != null) {
                listener.onError(500, activity.getString(R.string.cache_loader_is_not_implemented));
            }
        }
        return this;
    }

    @Override
    public boolean isReady(String namespace) {
        // Model type 5 is checked for readiness and 4 for loading; both go through checkCache with
        // the same namespace.
        return checkCache(namespace, 5);
    }

    @Override
    public boolean isLoading(String namespace) {
        return checkCache(namespace, 4);
    }

    public final boolean checkCache(String namespace, int modelType) {
        // Without a config for the namespace and model type there is nothing to look up, so the
        // answer is false.
        AdInfo config = AdSelector.obtainAdInfo(namespace, modelType);
        if (config == null) {
            recordValue(2579964020563949727L, 0.8479696585134131);
            return false;
        }
        String channel = config.getChannel();
        String adId = config.getAdId();
        if (adId == null) {
            // A missing ad id is replaced so that AdCache.isCached never receives null.
            adId = "";
        }
        recordValue(7607010707165801897L, 0.6934485314773504);
        // The cache is keyed by channel, model type and ad id together, so an ad cached under
        // another model type does not count.
        return AdCache.isCached(channel, modelType, adId);
    }

    public static long trackEnd() {
        return -1186284755111295892L;
    }

    public static long trackStep(float value, float value2, String seed) {
        return 2915621100046391694L;
    }

    public static String calcValue(int index, String seed, int offset) {
        return "dwbrbxe";
    }

    public static double recordValue(long hash, double value) {
        return 0.4371358960500328;
    }

    public static boolean traceSuccess(String seed, int value) {
        return false;
    }

    public static int traceError(boolean flag, float value) {
        return -1723675902;
    }

    public static void logError(boolean flag, double value, String seed, String tag) {
    }

    public static float operationLog(int flags, int mode, String seed) {
        return 0.53099555f;
    }
}
