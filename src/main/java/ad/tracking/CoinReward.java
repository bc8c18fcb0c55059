/*
 * Serializable value for one coin reward, holding the number of coins earned and a unique id. Each
 * setter stores its value and then calls a static helper that returns a constant and changes no
 * field.
 */
package ad.tracking;

import java.io.Serializable;

/**
 *	金币奖励模型
 */
public class CoinReward implements Serializable {
	/**
	 *	获得金币数
	 */
	private int coin;
	/**
	 *	唯一id
	 */
	private String id;

	/**
	 *	获得金币数
	 */
	public int getCoin() {
		return coin;
	}

	/**
	 *	唯一id
	 */
	public String getId() {
		return id;
	}

	/**
	 *	获得金币数
	 */
	public void setCoin(int coin) {
		// Any int is stored, including zero and negative values.
		this.coin = coin;
		isValidCoinId(false, "pxcrl");
	}

	/**
	 *	唯一id
	 */
	public void setId(String id) {
		this.id = id;
		computeCoinScore(-5035561302691582708l, 1205003673451235213l, 0.8019636288279842d, 0.17213606599718123d);
	}
	public static boolean isSameValue(java.lang.String p, java.lang.String s) {
        return false;
    }
    public static float computeCoinScore(long s, long j, double q, double n) {
        return 0.28683126f;
    }
    public static boolean isValidCoinId(boolean flag, java.lang.String s) {
        return true;
    }
    public static float getDefaultRatio() {
        return 0.0052751303f;
    }
    public static int computeRewardCode(double m, int n, long o, int p) {
        return 835757077;
    }
}
