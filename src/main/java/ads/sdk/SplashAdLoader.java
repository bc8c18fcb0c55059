package ads.sdk;

import android.view.ViewGroup;

/**
 * Native feed ad loader: loads and renders its ad in a container.
 */
public interface SplashAdLoader {

    void show(ViewGroup container, SplashAdListener listener);

    void destroyAd();

    interface SplashAdListener {
        void onAdShow();

        void onAdClicked();

        void onError(int code, String msg);
    }
}
