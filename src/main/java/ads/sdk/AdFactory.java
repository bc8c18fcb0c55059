/*
 * Declares one creation method per ad format. Each takes the slot describing the placement and the
 * activity the loader works on.
 */
package ads.sdk;

import android.app.Activity;

import ad.tracking.AdSlot;

/**
 * Builds the ad loaders for a slot (AdSdk.getAdFactory()).
 */
public interface AdFactory {

    InteractionAdLoader createInteractionAd(AdSlot adSlot, Activity activity, int platform);

    ExpressAdLoader createRewardAd(AdSlot adSlot, Activity activity);

    RewardVideoAdLoader createRewardVideoAd(AdSlot adSlot, Activity activity);

    SplashAdLoader createSplashAd(AdSlot adSlot, Activity activity);

    BannerAdLoader createBannerAd(AdSlot adSlot, Activity activity);

    /**
     * Unlike createRewardVideoAd, this variant also receives a channel and a scene alongside the
     * slot.
     */
    RewardVideoAdLoader createRewardVideoAdWithIds(AdSlot adSlot, String channel, String scene, Activity activity);

    AdLoader createAdLoader(Activity activity);
}
