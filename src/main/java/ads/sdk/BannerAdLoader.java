package ads.sdk;

import android.view.ViewGroup;

/**
 * Banner ad loader: shows its banner in a container.
 */
public interface BannerAdLoader {

    void show(ViewGroup container, BannerAdListener listener);

    void destroy();

    interface BannerAdListener {
        void onAdShow();

        void onAdClicked();

        void onDislikeClose();

        void onError(int code, String msg);
    }
}
