/*
 * Loads an AppLovin MAX native ad into a container each time show is called, and reports each
 * stage through the event reporter built in the constructor. show releases any earlier loader,
 * makes a new MaxNativeAdLoader for the configured ad id, attaches a listener and starts the load.
 * When the ad loads, the listener releases the previous ad and places the new view at the slot
 * size. It then fills the report with platform details from buildMaxInfo, records the show with
 * AdSelector and tells the caller. The loader and the last loaded ad stay in fields so that
 * destroyAd can release them.
 */
package ad.loader;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import ads.sdk.SplashAdLoader;
import app.ad.select.AdSelector;
import app.ad.select.DisplayUtils;
import app.ad.select.LogUtils;

import ad.tracking.AdEventReporter;
import ad.tracking.AdInfo;
import ad.tracking.AdSlot;
import ad.tracking.PlatformInfo;

public class MaxNativeFeedAd extends BaseAdController implements SplashAdLoader {
    /**
     * This is replaced on every show, and destroyAd and the load listener use it to release ads.
     */
    public MaxNativeAdLoader nativeLoader;
    public MaxAd loadedAd;

    public MaxNativeFeedAd(AdSlot adSlot, AdInfo config, Activity activity) {
        super(adSlot, config, activity, false);
        // One builder serves the whole controller, so the platform and ecpm set on a load stay on
        // it for later click and error events.
        reportBuilder = AdEventReporter.create(adSlot, 0, getConfig());
    }

    @Override
    public void destroyAd() {
        // The loaded ad is destroyed before its loader.
        if (loadedAd != null) {
            nativeLoader.destroy(loadedAd);
        }
        if (nativeLoader != null) {
            nativeLoader.destroy();
        }
    }

    @Override
    public void show(final ViewGroup container, @NonNull final SplashAdListener listener) {

        reportEvent("QFQFeedAd", "adRequest", "");
        // A loader from an earlier show is released before it is replaced.
        if (nativeLoader != null) {
            nativeLoader.destroy();
        }
        nativeLoader = new MaxNativeAdLoader(getConfig().getAdId(), getActivity());
        nativeLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(@Nullable MaxNativeAdView maxNativeAdView, final MaxAd ad) {
                // The ad from a previous load is released before the field is overwritten, so only
                // the latest ad is kept.
                if (loadedAd != null) {
                    nativeLoader.destroy(loadedAd);
                }
                loadedAd = ad;
                // The container is cleared even when MAX gives no view; the show is still reported
                // and recorded in that case, and the container is left empty.
                container.removeAllViews();
                if (maxNativeAdView != null) {
                    int width = slot.getAdWidth();
                    int height = slot.getAdHeight();
                    // Example: a slot of 0 by 0 becomes 300 by 250 dp, turned into pixels by
                    // DisplayUtils.dp2px; positive slot sizes are kept unchanged.
                    if (width <= 0) {
                        width = DisplayUtils.dp2px(getActivity(), 300);
                    }
                    if (height <= 0) {
                        height = DisplayUtils.dp2px(getActivity(), 250);
                    }
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                    maxNativeAdView.setLayoutParams(params);
                    container.addView(maxNativeAdView);
                }

                PlatformInfo platformInfo = buildMaxInfo(ad);

                LogUtils.debug("QfqAdLoader_feed", "platform: " + platformInfo.getPlatform() +
                        "-------" + "codeId:" + platformInfo.getPlatformId() + "-------" + "eeopCodeId:" + platformInfo.getEeopCodeId());
                // Both extValue and eeop receive the platform's ext value.
                reportBuilder.platform(platformInfo.getPlatform()).codeId(platformInfo.getPlatformId())
                        .extValue(platformInfo.getExtValue()).eeop(platformInfo.getExtValue()).eeopCodeId(platformInfo.getEeopCodeId());
                // The ad's revenue goes into the report as the bidding ecpm, turned into a string
                // by AdSelector.scaleToString.
                reportBuilder.biddingEcpm(AdSelector.scaleToString(ad.getRevenue()));
                reportEvent("QFQFeedAd", "onAdShow", "");

                AdSelector.recordShow(platformInfo.getEeopCodeId(), platformInfo.getPlatform(), platformInfo.getPlatformId());
                // The platform index for this channel and ad type moves forward after every loaded
                // ad.
                AdSelector.incrementPlatformIndex(getConfig().getChannel(), getConfig().getAdType());
                listener.onAdShow();
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                // Example: code -1 and message "x" give "code:-1,message:x", and the caller
                // receives the fixed code 7000 with that text.
                String message = String.format("code:%d,message:%s", error.getCode(), error.getMessage());
                reportEvent("QFQFeedAd", "onError", message);
                listener.onError(7000, message);
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
                reportEvent("QFQFeedAd", "onAdClicked", "");
                listener.onAdClicked();
            }

            @Override
            public void onNativeAdExpired(MaxAd ad) {
            }
        });

        LogUtils.debug("QfqAdLoader_feed", "loadFeedAd");
        nativeLoader.loadAd();
    }
}
