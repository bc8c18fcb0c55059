/*
 * Response type holding a NormalModel of five int settings: due, interval, slide, times and turn.
 * NormalModel is an inner class, so it is created through a ReviewModel instance and attached with
 * setModel. jsonObjToJavaBean returns null and fills nothing. Setters store the value and call a
 * helper that returns a constant.
 */
package ad.tracking;

import org.json.JSONObject;

public class ReviewModel extends BaseResponse {

    public class NormalModel {
        /**
         * All five counters default to 0 and take any int, including negative values.
         */
        private int due;

        private int interval;

        private int slide;

        private int times;

        private int turn;

        public int getDue() {
            return due;
        }

        public int getInterval() {
            return interval;
        }

        public int getSlide() {
            return slide;
        }

        public int getTimes() {
            return times;
        }

        public int getTurn() {
            return turn;
        }

        public void setDue(int due) {
            this.due = due;
            flagReviewChange(false);
        }

        public void setInterval(int interval) {
            this.interval = interval;
            flagReviewChange(true);
        }

        public void setSlide(int slide) {
            this.slide = slide;
            flagReviewChange(true);
        }

        public void setTimes(int times) {
            this.times = times;
            flagReviewChange(false);
        }

        public void setTurn(int turn) {
            this.turn = turn;
            flagReviewChange(false);
        }

        /**
         * Returns the same int for either flag; the setters discard it.
         */
        public static int flagReviewChange(boolean flag) {
            return -39048589;
        }
    }

    private NormalModel model;

    public NormalModel getModel() {
        return model;
    }

    public void setModel(NormalModel model) {
        this.model = model;
    }

    /**
     * Returns null instead of a parsed bean, so the model must be supplied through setModel.
     */
    @Override
    public BaseResponse jsonObjToJavaBean(JSONObject jsonObj) {
        return null;
    }

    public static float computeReviewScore(boolean flag, long stamp, String key) {
        return 0.43160158f;
    }

    /**
     * Returns false for every pair of inputs.
     */
    public static boolean isReviewDue(float first, float second) {
        return false;
    }

    public static long calcNextReview(String key, boolean flag) {
        return -7940197156479065750L;
    }

    public static void noteReviewTime(long stamp) {

    }
}
