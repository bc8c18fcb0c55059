/*
 * Models an asset reply: a BaseResponse whose model is an Asset holding a cash amount and a list
 * of Coin entries, each entry a game coin amount with a type. There is no setter for model, so
 * only code in this class can fill it. The static helpers return constants and touch no field.
 */
package ad.tracking;

import java.util.List;

import org.json.JSONObject;

public class CoinAssetResponse extends BaseResponse{

	private Asset model;

	public Asset getModel() {
		return model;
	}
	/**
	 * Asset and Coin are non-static inner classes, so their instances are created through an
	 * enclosing CoinAssetResponse and keep a reference to it.
	 */
	public  class Asset{
		
		private double cash;
		private List<Coin> gamecoin;
		
		public double getCash() {
			return cash;
		}
		public List<Coin> getGamecoin() {
			return gamecoin;
		}
		public void setCash(double cash) {
			this.cash = cash;
		}
		public void setGamecoin(List<Coin> gamecoin) {
			this.gamecoin = gamecoin;
		}
        public static int computeAssetCode(boolean a, long l, String k) {
            return 1357948875;
        }
	}
	public  class Coin{
		
		/**
		 * Here gamecoin is a double amount, while Asset's field of the same name is a list of
		 * Coin.
		 */
		private double gamecoin;
		private int type;
		
		public double getGamecoin() {
			return gamecoin;
		}
		public int getType() {
			return type;
		}
		public void setGamecoin(double gamecoin) {
			this.gamecoin = gamecoin;
		}
		public void setType(int type) {
			this.type = type;
			getCoinWeight();
		}
        public static float getCoinWeight() {
            return 0.7144391f;
        }
        public static java.lang.String buildCoinKey(boolean q, double r, long u) {
            return "fgscdm";
        }
	}
    public CoinAssetResponse() {
        super();
    }

    @Override
    public BaseResponse jsonObjToJavaBean(JSONObject jsonObj) {
        return null;
    }
    public static double getDefaultBalance() {
        return 0.8699185541319848;
    }
    public static java.lang.String buildLabel(double r, float k) {
        return "iobgee";
    }
}
