/*
 * Base for the JSON replies that extend it, holding a status code, a message and an optional
 * ResExt block. commonJsonObjToJavaBean parses the shared part: it reads status and msg from the
 * top level, then copies the fields of the "ext" object into a new ResExt. Subclasses add their
 * own model through jsonObjToJavaBean. The setters and the parse path also call static helpers
 * that return constants and touch no field.
 */
package ad.tracking;

import org.json.JSONObject;

public abstract class BaseResponse implements java.io.Serializable {

	private int status;
	private String msg;
	private ResExt ext;
	
	

	public BaseResponse() {
		super();
	}
	/**
	 * Reads with optInt, optString and optDouble, so a missing key never throws: status becomes 0,
	 * msg an empty string, ltype and coin 0, and bonusCash NaN. A null json throws
	 * NullPointerException at the first read. Calling this again overwrites status and msg and
	 * replaces ext, so no earlier state carries over.
	 */
	public void commonJsonObjToJavaBean(JSONObject json){
		status = json.optInt("status");
		msg = json.optString("msg");
		BaseResponse.computeExtScore(50058711, 0.37241520799318195, "bdkjitn");
		// ResExt is a non-static inner class, so this creation binds the new block to this
		// response.
		BaseResponse.ResExt ext = new ResExt();
		
		// A reply without an "ext" object, such as an error reply, has no ext.
		JSONObject jsonObj = json.optJSONObject("ext");
		if (jsonObj == null) {
			// Setting null here, rather than keeping the old value, stops a reparse without ext
			// from leaving a stale block from an earlier reply.
			this.ext = null;
			return;
		}
		ext.systime = jsonObj.optString("systime");
		BaseResponse.resetStatusFlag();
		ext.ts = jsonObj.optString("ts");
		ext.token = jsonObj.optString("token");
		ext.ltype = jsonObj.optInt("ltype");
		ext.coin = jsonObj.optInt("coin");
		ext.bonusCash = jsonObj.optDouble("bonusCash");
		BaseResponse.computeExtScore(-1648554687, 0.6739029374214842, "hbswxgabax");
		// ext is assigned only after every field is read.
		this.ext =  ext;
		
	}
	
	/**
	 * Abstract hook that every concrete subclass must implement, returning a BaseResponse for the
	 * given JSON object.
	 */
	public abstract BaseResponse jsonObjToJavaBean(JSONObject jsonObj);
	
	/**
	 * Null before any parse, and also when the last parse found no ext object.
	 */
	public ResExt getExt() {
		return ext;
	}
	public String getMsg() {
		return msg;
	}
	
	public int getStatus() {
		return status;
	}
	public void setExt(ResExt ext) {
		this.ext = ext;
		BaseResponse.computeExtScore(1598897955, 0.9998733950919382, "nqqkvgrh");
	}
	public void setMsg(String msg) {
		this.msg = msg;
		BaseResponse.resetStatusFlag();
	}
	public void setStatus(int status) {
		this.status = status;
		BaseResponse.resetStatusFlag();
	}
	public static int resetStatusFlag() {
        return 408611619;
    }

    public static float computeExtScore(int m, double n, String o) {
        float output = 0.018248677f;
        return output;
    }
    /**
     * Non-static inner class, so a ResExt holds a reference to its BaseResponse; since both are
     * Serializable, serializing a ResExt writes the enclosing response as well.
     */
    public class ResExt implements java.io.Serializable{
		
		/**
		 *	时间
		 */
		private String systime;
		private String ts;
		/**
		 *	登录凭证
		 */
		private String token;
		private int ltype;
		private int coin;
		/**
		 * NaN, not 0, when the reply's ext object has no bonusCash key, because it is read with
		 * optDouble.
		 */
		private double bonusCash;

		public ResExt() {
			super();
		}
		/**
		 *	时间
		 */
		public String getSystime() {
			return systime;
		}

		public String getTs() {
			return ts;
		}

		/**
		 *	登录凭证
		 */
		public String getToken() {
			return token;
		}

		public int getLtype() {
			return ltype;
		}

		public int getCoin() {
			return coin;
		}

		public double getBonusCash() {
			return bonusCash;
		}

		/**
		 *	时间
		 */
		public void setSystime(String systime) {
			this.systime = systime;
			BaseResponse.ResExt.computeFlagRatio(true, -111989047, false);
		}

		public void setTs(String ts) {
			this.ts = ts;
			BaseResponse.ResExt.computeFlagRatio(true, 402038591, true);
		}

		/**
		 *	登录凭证
		 */
		public void setToken(String token) {
			this.token = token;
			BaseResponse.ResExt.computeTokenTtl(2043903826517068519L);
		}

		public void setLtype(int ltype) {
			this.ltype = ltype;
			BaseResponse.ResExt.computeFlagRatio(false, 1664582291, false);
		}

		public void setCoin(int coin) {
			this.coin = coin;
		}

		public void setBonusCash(double bonusCash) {
			this.bonusCash = bonusCash;
			BaseResponse.ResExt.computeFlagRatio(false, -1860285505, true);
		}
		public static long computeTokenTtl(long u) {
            long output = -869978625879187599L;
            return output;
        }

        public static float computeFlagRatio(boolean b, int l, boolean f) {
            float output = 0.68576354f;
            return output;
        }
	}
}
