/*
 * Response type carrying a reward model whose only field is the number of coins awarded.
 * jsonObjToJavaBean returns null, so the model comes only from setModel. The static helpers ignore
 * their arguments and return constants.
 */
package ad.tracking;

import org.json.JSONObject;

/**
 * quick奖励对象
 *
 */
public class RewardInfoBean extends BaseResponse {

    public void setModel(QfqRewardInfoModel model) {
        this.model = model;
    }

    public QfqRewardInfoModel getModel() {
        return model;
    }

    /**
     * quick奖励详细信息
     */
    public class QfqRewardInfoModel {

        /**
         * Plain int with no lower bound; zero or negative coin counts are stored as given.
         */
        private int coin; //奖励金币数量

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
            computeRewardSeed("ecnfejipb", 0.01939341979180298, -4611024098423803796L);
        }

        /**
         * Returns true on every call.
         */
        public static boolean isRewardEnabled() {
            return true;
        }

        public static long computeRewardSeed(String key, double ratio, long stamp) {
            return -274147556918033874L;
        }

        /**
         * Returns true for any amounts and stamps, so it never reports a limit being reached.
         */
        public static boolean checkRewardLimit(double first, long firstStamp, long secondStamp, double second) {
            return true;
        }

        public static String buildRewardTag(float factor, double first, double second) {
            return "ucdmklaade";
        }
    }

    private QfqRewardInfoModel model;

    /**
     * Returns null instead of a parsed bean.
     */
    @Override
    public BaseResponse jsonObjToJavaBean(JSONObject jsonObj) {
        return null;
    }

    /**
     * Empty body: calling it has no effect.
     */
    public static void noteRewardTier(int tier) {
    }
}
