package ads.sdk;

import android.view.ViewGroup;

/**
 * Interactive ad loader (icon, interactive page, OkSpin space).
 */
public interface InteractionAdLoader {

    /** Loads the icon; the callback tells when it can be shown. */
    void setResultCallback(ResultCallback callback);

    /** Puts the icon in the container. */
    void show(ViewGroup container, InteractionAdListener listener);

    /** Opens the interactive page. */
    void setAdListener(InteractionAdListener listener);

    /** Opens the space. */
    void load(InteractionAdListener listener);

    /** Pays out the pending rewards. */
    void setNotifyListener(NotifySuccessListener listener);

    interface InteractionAdListener {
        void onAdShow();

        void onAdClicked();

        void onAdClose();

        void onError(int code, String msg);
    }

    interface ResultCallback extends o.a.a.a.callback.ResultCallback {
    }

    interface NotifySuccessListener {
        void onNotifySuccess(int reward);

        void onError(int code, String msg);
    }
}
