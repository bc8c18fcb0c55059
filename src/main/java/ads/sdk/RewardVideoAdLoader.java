package ads.sdk;

/**
 * Reward video ad loader.
 */
public interface RewardVideoAdLoader {

    void setRewardListener(RewardVideoAdListener listener);

    void load(RewardVideoAdListener listener, boolean fromCache, boolean closeOldAd);

    interface RewardVideoAdListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose(String adUnitId);

        void onRewardVerify();

        void onError(int code, String msg, String placementId, String requestId);
    }
}
