/*
 * Contract for full-screen ads: a listener receives show, click, close and error events, and load
 * takes flags for preloading and for showing the loading overlay.
 */
package ads.sdk;

/**
 * Full-screen (interstitial) ad loader.
 */
public interface ExpressAdLoader {

    void setExpressListener(ExpressAdListener listener);

    void load(ExpressAdListener listener, boolean isPreLoad, boolean showLoading);

    interface ExpressAdListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose(String adUnitId);

        void onError(int code, String msg);
    }
}
