/*
 * Placeholder InteractionAdLoader: each listener or callback method reports error -1 with "Method
 * not implemented" at once, and no ad is requested. The constructor passes the slot, config and
 * activity to the base controller with false, and the static helpers return constants.
 */
package ad.loader;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import ad.tracking.AdInfo;
import ad.tracking.AdSlot;
import ads.sdk.InteractionAdLoader;

/**
 * 广告加载器实现类
 */
public class StubAdLoader extends BaseAdController implements InteractionAdLoader {

    public StubAdLoader(AdSlot adSlot, AdInfo config, Activity activity) {
        super(adSlot, config, activity, false);
    }

    /**
     * The error goes synchronously to the argument, so a null listener throws
     * NullPointerException.
     */
    @Override
    public void setNotifyListener(NotifySuccessListener notifySuccessListener) {
        notifySuccessListener.onError(-1, "Method not implemented");
        stubInt(-142592954, 590565645217827694L);
    }

    @Override
    public void setResultCallback(@NonNull ResultCallback callback) {
        callback.onError(-1, "Method not implemented");
    }

    /**
     * The container is not touched; only adListener learns of the call.
     */
    @Override
    public void show(@NonNull ViewGroup container, @NonNull InteractionAdListener adListener) {
        adListener.onError(-1, "Method not implemented");
        stubInt(817409286, 7833182620875583937L);
    }

    @Override
    public void setAdListener(InteractionAdListener adListener) {
        adListener.onError(-1, "Method not implemented");
        stubString(0.21811163F, "ccecef", 0.7111268357149678, "qtrll");
    }

    /**
     * A caller waiting on load gets the error before load returns.
     */
    @Override
    public void load(InteractionAdListener adListener) {
        adListener.onError(-1, "Method not implemented");
        stubFloat(false, "uwmxpoya", -4129482301786358525L, 1481227328);
    }

    public static int stubInt(int code, long seed) {
        return -1223775455;
    }

    public static float stubFloat(boolean flag, String key, long seed, int code) {
        return 0.40837854F;
    }

    public static String stubString(float weight, String key, double scale, String tag) {
        return "mfpild";
    }
}
