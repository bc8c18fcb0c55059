package ad.loader;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.velrenia.core.api.adinfo.IBaseAdInfo;

import ad.tracking.AdEventReporter;
import ad.tracking.AdInfo;
import ad.tracking.AdSlot;
import ad.tracking.PlatformInfo;
import app.ad.select.AdSelector;
import app.loading.LoadingOverlay;
import app.main.R;

/**
 * What every ad loader shares: its slot, the config entry the selector chose, the activity, the
 * event reporter, and for full-screen ads the loading overlay shown while the ad loads.
 */
public class BaseAdController {
    public final AdSlot slot;
    public final AdInfo config;
    public final String scene;
    public final Activity activity;
    /** Full-screen ads show the loading overlay while they load. */
    public final boolean showLoading;
    public AdEventReporter reportBuilder;

    public BaseAdController(AdSlot slot, AdInfo config, Activity activity, boolean showLoading) {
        this(slot, config, null, activity, showLoading);
    }

    public BaseAdController(AdSlot slot, AdInfo config, String scene, Activity activity, boolean showLoading) {
        this.slot = slot;
        this.config = config;
        this.scene = scene;
        this.activity = activity;
        this.showLoading = showLoading;
    }

    public Activity getActivity() {
        return activity;
    }

    public AdInfo getConfig() {
        return config;
    }

    public String getScene() {
        return scene;
    }

    /**
     * Sends one ad action report to the game's server.
     */
    public void reportEvent(String className, String methodName, String paramValue) {
        if (reportBuilder != null) {
            reportBuilder.className(className).methodName(methodName).paramValue(paramValue).report();
        }
    }

    /**
     * The network that filled a MAX ad: its placement, its name, the channel it came through and
     * the MAX ad unit (the advert id of the platform rules).
     */
    public PlatformInfo buildMaxInfo(MaxAd ad) {
        return new PlatformInfo(ad.getNetworkPlacement(), ad.getNetworkName(), config.getChannel(), ad.getAdUnitId());
    }

    /**
     * The same for an ad that came through OFM.
     */
    public PlatformInfo buildOfmInfo(IBaseAdInfo info) {
        return new PlatformInfo(info.getNetworkPlacementId(), info.getNetworkFirmName(), config.getChannel(), info.getOfmPlacementId());
    }

    /**
     * Once an ad id reaches its click cap, the selector forgets the entry so the next selection
     * looks up the rules again.
     */
    public void checkLimit(boolean reached, String advertId, String platform) {
        if (reached) {
            AdSelector.removeCachedAd(config);
        }
    }

    /**
     * Shows the loading overlay, which closes itself after a delay.
     */
    public void showLoadingOverlay() {
        if (showLoading && activity != null) {
            LoadingOverlay.getInstance().showWithTipOnActivity(activity, activity.getString(R.string.loading_is_wait));
        }
    }

    /**
     * Takes the loading overlay away.
     */
    public void dismissLoadingOverlay() {
        if (showLoading) {
            LoadingOverlay.getInstance().dismiss();
        }
    }
}
