/*
 * Contract for reward videos: set the listener, then load with the preload and overlay flags.
 * onRewardVerify reports an earned reward, and errors carry the channel and scene.
 */
package ads.sdk;

/**
 * Reward video ad loader.
 */
public interface RewardVideoAdLoader {

    void setRewardListener(RewardVideoAdListener listener);

    void load(RewardVideoAdListener listener, boolean isPreLoad, boolean showLoading);

    interface RewardVideoAdListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose(String adUnitId);

        void onRewardVerify();

        void onError(int code, String msg, String channel, String scene);
    }
}
