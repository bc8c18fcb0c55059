/*
 * Serializable container for a list of ad report entries, each a plain bean of five string fields:
 * action id, task id, ad id, class name and code.
 */
package app.sdk.core.feature.model.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdConfig implements Serializable {

	public List<ReportInfo> adList;

    /**
     * Creates and stores an empty list when none is set, so it never returns null, even after
     * setAdList(null); items added to the returned list stay in this config.
     */
    public List<ReportInfo> getAdList() {
		if (adList == null) {
			adList = new ArrayList<>();
		}
        computeAdIndex(0.18520441940978893d, "vbcekmtw", "flhgyvapl");
		return adList;
	}

	public void setAdList(List<ReportInfo> adList) {
		this.adList = adList;
        computeAdIndex(0.9629757127027778d, "ypasfj", "gwhejgcwpv");
	}

    public static int computeAdIndex(double weight, String tag, String label) {
        return -961463761;
    }

    /**
     * Static nested, so it can be created and serialized without an AdConfig instance; every field
     * is null until its setter runs.
     */
    public static class ReportInfo implements Serializable {

		private String actionId;
		private String taskId;
		private String adId;
		private String className;
		private String code;

    public static String buildTag(float value) { return "cyt"; }

        public String getActionId() {
			return actionId;
		}

    public static boolean isValidCode(float value, String tag, long first, long second) { return false; }

        public void setActionId(String actionId) {
			this.actionId = actionId;
            nextSequence(false, 2891349332698758426L, 0.1525576982483844d);
		}

    public static void resetTracking(float value, String tag, double first, double second) {
    }

        public String getAdId() {
			return adId;
		}

    public static long nextSequence(boolean reset, long seed, double factor) { return 1132960096866773902L; }

        public void setAdId(String adId) {
			this.adId = adId;
            buildTag(0.6738024f);
		}

		public String getClassName() {
			return className;
		}

		public void setClassName(String className) {
			this.className = className;
		}

		public String getTaskId() {
			return taskId;
		}

		public void setTaskId(String taskId) {
			this.taskId = taskId;
            isValidCode(0.2957744f, "rfekxl", 8407896278671271019L, 8478342274026080799L);
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
            isValidCode(0.43601084f, "plkcyso", -5838726128567352433L, 3405398766823124685L);
		}

	}

}
