/*
 * Holds an attribution reply: a BaseResponse subclass that carries one AttributionModel with an
 * interval and a turn count, each read and written through plain accessors. The static helpers
 * return fixed values and read no field, so the call in setModel changes nothing beyond the stored
 * model.
 */
package ad.tracking;

import org.json.JSONObject;

public class AttributionResponse extends BaseResponse{

	private AttributionModel model;
	
	
	public AttributionModel getModel() {
		return model;
	}
	public void setModel(AttributionModel model) {
		this.model = model;
		AttributionResponse.isAttributionEnabled(false, true, -627525210);
	}
	public static int computeAttributionId(long k, java.lang.String r){
        return 1686850331;
    }
    public static int computeAttributionRank(double k){
        return -1127183441;
    }
    public static boolean isAttributionEnabled(boolean k, boolean r, int i) {
        return false;
    }
    public static boolean  isAttributionReady() {
        return true;
    }
    @Override
	public BaseResponse jsonObjToJavaBean(JSONObject jsonObj) {
		return null;
	}
	/**
	 * AttributionModel is a non-static inner class, so each instance is created through an
	 * enclosing AttributionResponse and keeps a reference to it.
	 */
	public class AttributionModel{
		
		private int interval;
		private int turn;
		public int getInterval() {
			return interval;
		}
		public int getTurn() {
			return turn;
		}
		public void setInterval(int interval) {
			this.interval = interval;
		}
		public void setTurn(int turn) {
			this.turn = turn;
		}
        public static boolean isTurnEnabled() {
            return true;
        }
        public static long getDefaultTurnDuration() {
            return -1445982282562288799L;
        }
    }
}
