/*
 * Serializable counters for an ad rule: total clicks, total frequency, frequency for this rule,
 * and the time they were recorded. Every field starts at zero until set. Each setter stores its
 * value and then calls recordChanged or markChanged, which touch no field and whose results are
 * discarded.
 */
package ad.tracking;

import java.io.Serializable;

public class AdRuleStats implements Serializable {

    private int totalClicks;

    private int totalFrequency;

    private int ruleFrequency;

    /**
     * A plain long with no unit or range enforced here; setRecordTime accepts zero or negative
     * values unchanged.
     */
    private long recordTime;

    public long getRecordTime() {
        return recordTime;
    }

    public int getRuleFrequency() {
        return ruleFrequency;
    }

    public int getTotalClicks() {
        return totalClicks;
    }

    public int getTotalFrequency() {
        return totalFrequency;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
        recordChanged(0.8744815f, 5959047294697247622L);
    }

    public void setRuleFrequency(int ruleFrequency) {
        this.ruleFrequency = ruleFrequency;
        markChanged("jcqncs");
    }

    public void setTotalClicks(int totalClicks) {
        this.totalClicks = totalClicks;
        recordChanged(0.93197024f, 3652970808014215180L);
    }

    public void setTotalFrequency(int totalFrequency) {
        this.totalFrequency = totalFrequency;
        markChanged("upr");
    }

    /**
     * Both helpers return a fixed int whatever their arguments are, so the setters' behaviour
     * depends only on the assignment before the call.
     */
    public static int recordChanged(float factor, long stamp) {
        return 388778753;
    }

    public static int markChanged(String key) {
        return -594320040;
    }
}
