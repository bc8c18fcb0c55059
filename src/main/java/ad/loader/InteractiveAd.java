/*
 * Serves interactive ads whose page comes from the interactive config for platform 3 held by
 * QfqAdManager. getPageUrl resolves that URL on every call, so each entry point sees the current
 * config. setResultCallback reports readiness by whether a URL exists, show places a clickable
 * text icon that opens the page, and setAdListener opens the page straight away. The space call
 * and the reward-payout call answer with an error at once.
 */
package ad.loader;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ad.tracking.AdConfigResponse;
import ad.tracking.AdInfo;
import ad.tracking.AdSlot;
import ads.sdk.InteractionAdLoader;
import app.ad.select.DeviceUtils;
import app.ads.adapter.AdSdkHelper;
import app.main.R;
import app.qfq.manager.QfqAdManager;

/**
 * Interactive ads of the cashcat platform (interactive platform 3): the page is the interaction
 * URL of its interactive config, opened in the app's web page; the icon is a view that opens it.
 */
public class InteractiveAd extends BaseAdController implements InteractionAdLoader {

    public InteractiveAd(AdSlot adSlot, AdInfo config, Activity activity) {
        // Passing false for showLoading makes showLoadingOverlay and dismissLoadingOverlay do
        // nothing for this loader.
        super(adSlot, config, activity, false);
    }

    /**
     * The newer interactive config comes first, as in AdSelector.createInteractiveInfo.
     */
    public String getPageUrl() {
        // A null from the newer lookup falls through to the older one; when both are null the
        // result is null, which the callers below treat as empty through DeviceUtils.isEmpty.
        AdConfigResponse.NewInteractiveConfig newConfig = QfqAdManager.getInstance().findNewInteractiveConfig(3);
        if (newConfig != null) {
            return newConfig.getInteractionUrl();
        }
        AdConfigResponse.InteractiveConfig config = QfqAdManager.getInstance().findInteractiveConfig(3);
        return config != null ? config.getInteractionUrl() : null;
    }

    @Override
    public void setResultCallback(@NonNull ResultCallback callback) {
        // Nothing is preloaded: the icon can be shown once the page is configured.
        if (DeviceUtils.isEmpty(getPageUrl())) {
            // With no page configured, the icon is reported as unavailable instead of being shown.
            callback.onError(0, "interactive config is null");
        } else {
            callback.onSuccess();
        }
    }

    @Override
    public void show(ViewGroup container, final InteractionAdListener listener) {
        TextView iconView = new TextView(getActivity());
        iconView.setText(R.string.loaders_interactive_icon);
        iconView.setGravity(Gravity.CENTER);
        iconView.setTextColor(getActivity().getResources().getColor(R.color.loaders_interactive_icon_text));
        iconView.setBackgroundResource(R.color.loaders_interactive_icon);
        // The icon takes the slot's ad width and height as its layout size, in pixels.
        iconView.setLayoutParams(new ViewGroup.LayoutParams(slot.getAdWidth(), slot.getAdHeight()));
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
                // The URL is looked up again at click time, so a config change made after show is
                // picked up; the listener hears of the click before the page opens.
                AdSdkHelper.openPage(1, getPageUrl(), "", getActivity());
            }
        });
        // Clearing the container first leaves the icon as its only child, even when show runs
        // twice on the same container.
        container.removeAllViews();
        container.addView(iconView);
        listener.onAdShow();
    }

    @Override
    public void setAdListener(InteractionAdListener listener) {
        String url = getPageUrl();
        if (DeviceUtils.isEmpty(url)) {
            listener.onError(0, "interactive config is null");
            return;
        }
        AdSdkHelper.openPage(1, url, "", getActivity());
        listener.onAdShow();
    }

    @Override
    public void load(InteractionAdListener listener) {
        listener.onError(-1, "Method not implemented");
    }

    @Override
    public void setNotifyListener(NotifySuccessListener listener) {
        listener.onError(-1, "Method not implemented");
    }
}
