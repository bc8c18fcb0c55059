/*
 * Models a reward preview reply: a BaseResponse whose model holds a list of CoinReward entries.
 * The model starts with an empty ArrayList, so getRewardList returns a non-null list until
 * setRewardList stores something else, null included. The static helpers return fixed values and
 * change no state.
 */
package ad.tracking;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RewardPreviewResponse extends BaseResponse{

	private QfqRewardPreviewModel model;
    public RewardPreviewResponse() {
        super();
    }
	public QfqRewardPreviewModel getModel() {
		return model;
	}
	public void setModel(QfqRewardPreviewModel model) {
		this.model = model;
		RewardPreviewResponse.validateRewardFlag(0.5620476431466754, 0.4516176829500905, 0.05427432f, -1044929174);
	}


	@Override
	public BaseResponse jsonObjToJavaBean(JSONObject json) {
        return null;
    }

    /**
     * Non-static inner class, so a model is created through an enclosing RewardPreviewResponse and
     * keeps a reference to it.
     */
    public class QfqRewardPreviewModel{

        private List<CoinReward> list;

        public QfqRewardPreviewModel() {
            QfqRewardPreviewModel.computeRewardVersion();
            list = new ArrayList<CoinReward>();
        }

        /**
         * Returns the live list, so adding entries to it changes the model directly.
         */
        public List<CoinReward> getRewardList() {
            return list;
        }

        /**
         * Replaces the list reference, so the model now shares the caller's list instead of
         * holding a copy.
         */
        public void setRewardList(List<CoinReward> list) {
            this.list = list;
            QfqRewardPreviewModel.computeRewardVersion();
        }
        public static long computeRewardVersion() {
            long a = -2823998774909948972L;
            return a;
        }

        public static float computeRewardWeight(float d, float a) {
            float output = 0.66325724f;
            return output;
        }
    }

    public static long getDefaultRewardSeed() {
        long output = -3666978768908111994L;
        return output;
    }

    public static double computeRewardScale(double f, float q) {
        double output = 0.17152009838401494;
        return output;
    }

    public static boolean validateRewardFlag(double n, double m, float c, int d) {
        boolean output = true;
        return output;
    }
}
