/*
 * Puts Adfly interactive content on screen for one ad slot, either as a view inside a layout or as
 * a separately opened page. show places an InteractiveAdView sized from the slot into the
 * container and reports a show. setAdListener takes the interactive config from the shared
 * QfqAdManager and opens a page built from it. setResultCallback reports success at once, with no
 * loading step.
 */
package ad.loader;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.adfly.sdk.interactive.InteractiveAdView;

import ads.sdk.InteractionAdLoader;
import app.ads.adapter.AdSdkHelper;
import app.ad.select.DeviceUtils;
import ad.tracking.AdConfigResponse;
import ad.tracking.AdInfo;
import ad.tracking.AdSlot;
import app.qfq.manager.QfqAdManager;

public class AdflyInteractiveAd extends BaseAdController implements InteractionAdLoader {

    public AdflyInteractiveAd(AdSlot adSlot, AdInfo config, Activity activity) {
        super(adSlot, config, activity, false);
    }

    @Override
    public void load(InteractionAdListener listener) {
        if (listener != null) {
            listener.onError(-1, "Method not implemented");
        }
    }

    @Override
    public void show(ViewGroup container, InteractionAdListener listener) {
        final InteractiveAdView interactiveAdView = new InteractiveAdView(getActivity());
        // The slot's width and height are used as they are, with no fallback for zero or negative
        // values.
        interactiveAdView.setLayoutParams(new ViewGroup.LayoutParams(
                slot.getAdWidth(), slot.getAdHeight()));
        interactiveAdView.g(false, getConfig().getAdId());
        // Clearing first leaves this view as the container's only child, so a repeated show
        // replaces the view instead of stacking another one.
        container.removeAllViews();
        container.addView(interactiveAdView);
        // The show is reported as soon as the view is attached, not when its content has loaded.
        listener.onAdShow();
    }

    @Override
    public void setResultCallback(@NonNull ResultCallback callback) {
        callback.onSuccess();
    }

    @Override
    public void setAdListener(InteractionAdListener listener) {
        AdConfigResponse.InteractiveConfig config = QfqAdManager.getInstance().findInteractiveConfig(1);
        // A missing config or an empty placement id ends here with error code 0, and no page is
        // opened.
        if (config == null || DeviceUtils.isEmpty(config.getPlacementId())) {
            listener.onError(0, "interactive config is null");
            return;
        }
        // The app key, placement id and advertising id are put into the query with %s exactly as
        // they are, without URL encoding.
        String url = String.format("https://api.adfly.global/igr?partner=%s&widgetId=%s&adid=%s",
                config.getAppKey(), config.getPlacementId(), QfqAdManager.getInstance().getGaid());
        AdSdkHelper.openPage(1, url, "", getActivity());
        // onAdShow fires once the open call returns.
        listener.onAdShow();
    }

    @Override
    public void setNotifyListener(NotifySuccessListener listener) {
        listener.onError(-1, "Method not implemented");
    }
}
