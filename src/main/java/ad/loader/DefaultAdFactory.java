package ad.loader;

import android.app.Activity;

import ads.sdk.AdFactory;
import ads.sdk.AdLoader;
import ads.sdk.BannerAdLoader;
import ads.sdk.ExpressAdLoader;
import ads.sdk.InteractionAdLoader;
import ads.sdk.RewardVideoAdLoader;
import ads.sdk.SplashAdLoader;

import ad.tracking.AdSlot;

/**
 * This factory only delegates to app.ads.loader.AdFactory, and the AdFactory method names do not match the
 * helpers they call.
 */
public class DefaultAdFactory implements AdFactory {
    @Override
    public InteractionAdLoader createInteractionAd(AdSlot adSlot, Activity activity, int platform) {
        return app.ads.loader.AdFactory.createSpinAd(adSlot, activity, platform);
    }

    @Override
    public ExpressAdLoader createRewardAd(AdSlot adSlot, Activity activity) {
        return app.ads.loader.AdFactory.createFullScreenAd(adSlot, activity);
    }

    @Override
    public RewardVideoAdLoader createRewardVideoAd(AdSlot adSlot, Activity activity) {
        return app.ads.loader.AdFactory.createVideoAd(adSlot, activity);
    }

    @Override
    public SplashAdLoader createSplashAd(AdSlot adSlot, Activity activity) {
        return app.ads.loader.AdFactory.createNativeAd(adSlot, activity);
    }

    @Override
    public BannerAdLoader createBannerAd(AdSlot adSlot, Activity activity) {
        return app.ads.loader.AdFactory.createBannerAd(adSlot, activity);
    }

    @Override
    public RewardVideoAdLoader createRewardVideoAdWithIds(AdSlot adSlot, String channel, String scene, Activity activity) {
        // This changes the caller's slot: param is set to 1 and the channel is stored as error
        // channel before the loader is built.
        adSlot.setParam(1);
        adSlot.setErrChannel(channel);
        return app.ads.loader.AdFactory.createVideoAdOnPlatform(adSlot, scene, activity);
    }

    @Override
    public AdLoader createAdLoader(Activity activity) {
        return app.ads.loader.AdFactory.createCacheAdLoader(activity);
    }
}
