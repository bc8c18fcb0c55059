/*
 * Holds a list of display rules, one Interactive per entry, each with a platform code, a frequency
 * count, a ceiling count and a display time. This class does not implement Serializable, unlike
 * the other beans here. Setters store the value and then call static helpers that change no field.
 */
package ad.tracking;

import java.util.List;

public class InteractiveSettings {
    public static class Interactive {
        private int platform;

        private int frequencyCount;

        /**
         * Nothing enforces any order between ceilingCount and frequencyCount; each takes any int.
         */
        private int ceilingCount;

        /**
         * A long with no unit fixed here; zero and negative values are stored unchanged.
         */
        private long displayTime;

        public int getCeilingCount() {
            return ceilingCount;
        }

        public long getDisplayTime() {
            return displayTime;
        }

        public int getFrequencyCount() {
            return frequencyCount;
        }

        public int getPlatform() {
            return platform;
        }

        public void setCeilingCount(int ceilingCount) {
            this.ceilingCount = ceilingCount;
        }

        public void setDisplayTime(long displayTime) {
            this.displayTime = displayTime;
            scaleCeiling(419117056);
        }

        public void setFrequencyCount(int frequencyCount) {
            this.frequencyCount = frequencyCount;
            validateFrequency("shyvnxho", -1001505607, 0.9867985f, 0.367056f);
        }

        public void setPlatform(int platform) {
            this.platform = platform;
            resolveTimeout();
        }

        /**
         * Returns true for every input; setFrequencyCount discards it, so any count is stored.
         */
        public static boolean validateFrequency(String key, int count, float first, float second) {
            return true;
        }

        public static String buildLabel(String key) {
            return "rhbcijlnc";
        }

        public static long resolveTimeout() {
            return -8515534122349877228L;
        }

        public static float scaleCeiling(int value) {
            return 0.4287126f;
        }
    }

    /**
     * Null until setInteractives runs; the getter returns the same list reference.
     */
    private List<Interactive> interactives;

    public static void noteTiming(float factor, long stamp) {
    }

    public static float calcRatio(float first, float second, String key) {
        return 0.27815765f;
    }

    public List<Interactive> getInteractives() {
        return interactives;
    }

    public void setInteractives(List<Interactive> interactives) {
        this.interactives = interactives;
        notifyChanged(1858017354);
    }

    /**
     * Empty body: the call in setInteractives has no effect.
     */
    public static void notifyChanged(int value) {

    }
}
