package app.ad.select;

/**
 * Ad revenue to the eCPM unit of the config and the reports.
 */
public class BaseAdManager {

    /**
     * An ad's revenue (per impression) in the unit of InteractiveConfig.ecpmSet, the same scale
     * as the reported biddingEcpm.
     */
    public static double toEcpmUnit(double revenue) {
        return AdSelector.scale(revenue);
    }
}
