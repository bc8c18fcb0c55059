/*
 * Response type for a user's asset balances, cash and game coins, held in the inner Asset class.
 * jsonObjToJavaBean returns null and fills nothing, and no code here assigns model, so getModel
 * returns null.
 */
package ad.tracking;

import org.json.JSONObject;

/**
 * 资产信息Bean
 * <p>
 */
public class AssetInfoModel extends BaseResponse {
    public class Asset{
        /**
         * Balances are binary doubles, so decimal amounts such as 0.1 are not stored exactly;
         * compare or sum them with that in mind.
         */
        private double cash;
        private double gamecoin;

        public double getCash() {
            return cash;
        }

        public double getGamecoin() {
            return gamecoin;
        }

        public void setCash(double cash) {
            this.cash = cash;
            buildAssetKey(true, true);
        }

        public void setGamecoin(double gamecoin) {
            this.gamecoin = gamecoin;
            buildAssetKey(true, true);
        }

        /**
         * Returns a fixed string for any pair of flags; both setters discard it.
         */
        public static String buildAssetKey(boolean first, boolean second) {
            return "qfcw";
        }
    }

    private Asset model;

    public Asset getModel() {
        return model;
    }

    /**
     * Returns null instead of a parsed bean, so callers must handle a null result.
     */
    @Override
    public BaseResponse jsonObjToJavaBean(JSONObject jsonObj) {
        return null;
    }

    public static String buildAssetLabel(int first, int second, int third, float factor) {
        return "lebdiksx";
    }
}
