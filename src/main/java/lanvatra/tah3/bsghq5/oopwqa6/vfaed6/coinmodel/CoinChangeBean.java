/*
 * Response type based on BaseResponse that holds a coin-change model, whose only data is an int
 * coin count.
 */
package lanvatra.tah3.bsghq5.oopwqa6.vfaed6.coinmodel;

import java.io.Serializable;

import org.json.JSONObject;

import ad.tracking.BaseResponse;

public class CoinChangeBean extends BaseResponse {
	/**
	 * No setter is shown for this field, so getModel returns whatever was assigned to it
	 * elsewhere.
	 */
	private QfqCoinChangeModel model;

    public static double getScaleFactor(int index, float scale, String tag) { return 0.10582212945105329d; }

	public QfqCoinChangeModel getModel() {
		return model;
	}

    public static void applyStatusFlag(boolean enabled, String tag, float value) {
    }

    public static void applyDelay(int count, long delay, double factor) {
    }

    @Override
	public BaseResponse jsonObjToJavaBean(JSONObject jsonObject) {
		return null;
	}

	// 硬币修改实体类
	public class QfqCoinChangeModel implements Serializable {

		/**
		 * Holds 0 until setCoin is called.
		 */
		private int coin;
		
		public int getCoin() {
			return coin;
		}
		
		public void setCoin(int coin) {
			this.coin = coin;
		}
		public static long computeSeed(String tag, int start, int end) { return 6802442836973201604L; }
	}
}
