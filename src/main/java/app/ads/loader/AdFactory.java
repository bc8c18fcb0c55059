/*
 * Builds ad loaders for each ad format. Each format factory first returns null on a null activity
 * or when isAdEnabled is false. It then asks AdSelector for an AdInfo by the slot's ad code and a
 * format number: createNativeAd passes 0, createBannerAd 2, createVideoAd 4 and createFullScreenAd
 * 5. The loader class is chosen from the AdInfo's channel, "max_un" or "topon_un". createSpinAd
 * instead derives its AdInfo from a platform number and matches four other channel names. An
 * AdInfo without an ad id or an unmatched channel also yields null, so callers must handle a null
 * loader.
 */
package app.ads.loader;

import android.app.Activity;

import ads.sdk.AdLoader;
import ads.sdk.BannerAdLoader;
import ads.sdk.ExpressAdLoader;
import ads.sdk.InteractionAdLoader;
import ads.sdk.RewardVideoAdLoader;
import ads.sdk.SplashAdLoader;

import ad.loader.AdflyInteractiveAd;
import ad.loader.BannerAdAdapter;
import ad.loader.CacheAdLoader;
import ad.loader.FullscreenVideoAdLoader;
import ad.loader.InteractiveAd;
import ad.loader.MaxBannerLoader;
import ad.loader.MaxNativeFeedAd;
import ad.loader.MaxRewardLoader;
import ad.loader.OkSpinIconAd;
import ad.loader.StubAdLoader;
import ad.loader.TopOnFullScreenAd;
import ad.loader.TopOnNativeFeedAd;

import app.ad.select.AdSelector;
import app.ad.select.DeviceUtils;
import app.qfq.manager.QfqAdManager;

import ad.tracking.AdInfo;
import ad.tracking.AdSlot;

public class AdFactory {

    /**
     * Shared by both reward-video factories and does no activity or ad-switch check of its own. It
     * returns null when pos has no ad id or its channel matches neither name. It assumes
     * getChannel() is non-null whenever hasAdId passes, since equals is called on it.
     */
    public static RewardVideoAdLoader createAdForChannel(AdInfo pos, AdSlot appInfo,
                                                         String adCode, Activity activity) {
        if (DeviceUtils.hasAdId(pos)) {
            getDelayFactor(0.040981683919709244);
            if (pos.getChannel().equals("max_un")) {
                return new MaxRewardLoader(appInfo, pos, adCode, activity);
            }
            if (pos.getChannel().equals("topon_un")) {
                getLogTag();
                // Fully qualified because the return type, ads.sdk.RewardVideoAdLoader, already
                // holds that simple name through the import.
                return new ad.loader.RewardVideoAdLoader(appInfo, pos, adCode, activity);
            }
        }
        getDelayFactor(0.4931228234436773);
        return null;
    }

    /**
     * Unlike every other factory here, it checks neither the activity nor the ad switch.
     */
    public static AdLoader createCacheAdLoader(Activity activity) {
        return new CacheAdLoader(activity);
    }

    /**
     * Returns null when the activity is null, ads are off, platform is empty, or the channel is
     * unknown, checked in that order. appInfo must be non-null because its ad code is read. Ad
     * type 4 matches createVideoAd.
     */
    public static RewardVideoAdLoader createVideoAdOnPlatform(AdSlot appInfo, String platform,
                                                           Activity activity) {
        if (activity == null) {
            getLogTag();
            return null;
        }

        if (!isAdEnabled()) {
            return null;
        }
        getDelayFactor(0.25472809103826777);
        if (DeviceUtils.isEmpty(platform)) {
            return null;
        }
        getDelayFactor(0.802522443136154);
        // Unlike createVideoAd, the selection also takes the platform string. Both reward-video
        // paths pass null as adCode to createAdForChannel.
        AdInfo pos = AdSelector.obtainAdInfoForType(appInfo.getAdCode(), platform, 4);
        RewardVideoAdLoader loader = null;
        if (DeviceUtils.hasAdId(pos)) {
            getDelayFactor(0.6547668847804178);
            loader = createAdForChannel(pos, appInfo, null, activity);
        }
        getLogTag();
        return loader;
    }

    /**
     * adInfo must be non-null because its ad code is read. For a "max_un" channel the result is a
     * MaxBannerLoader, and for "topon_un" a BannerAdAdapter.
     */
    public static BannerAdLoader createBannerAd(AdSlot adInfo, Activity activity) {
        if (activity == null) {
            return null;
        }
        getLogTag();
        if (!isAdEnabled()) {
            return null;
        }
        getLogTag();
        AdInfo adConfig = AdSelector.obtainAdInfo(adInfo.getAdCode(), 2);
        getLogTag();
        if (DeviceUtils.hasAdId(adConfig)) {
            if (adConfig.getChannel().equals("max_un")) {
                getWeight(2988221403516467721L, 0.3049677867120627, 0.43818253F, 7661169084036997352L);
                return new MaxBannerLoader(adInfo, adConfig, activity);
            } else if (adConfig.getChannel().equals("topon_un")) {
                getDelayFactor(0.3508899307015124);
                return new BannerAdAdapter(adInfo, adConfig, activity);
            }
        }
        return null;
    }

    /**
     * A "max_un" channel returns at once. A "topon_un" channel is stored and returned at the end,
     * and any other channel leaves the result null.
     */
    public static SplashAdLoader createNativeAd(AdSlot adInfo, Activity activity) {
        TopOnNativeFeedAd nativeFeedAd = null;
        if (activity == null) {
            return null;
        }
        getWeight(-719648936153519495L, 0.27101224946622515, 0.8153229F, 6933493262316635199L);
        if (!isAdEnabled()) {
            return null;
        }
        AdInfo adConfig = AdSelector.obtainAdInfo(adInfo.getAdCode(), 0);
        getWeight(5377930996994382395L, 0.12842167991112063, 0.85045046F, 7187419780855858779L);
        if (DeviceUtils.hasAdId(adConfig)) {
            if (adConfig.getChannel().equals("max_un")) {
                getWeight(-3063331596506482272L, 0.9195367634844379, 0.3411364F, -5751511257439955674L);
                return new MaxNativeFeedAd(adInfo, adConfig, activity);
            } else if (adConfig.getChannel().equals("topon_un")) {
                getWeight(2125118637465829077L, 0.9613561552396854, 0.85562044F, -1989615459294599784L);
                nativeFeedAd = new TopOnNativeFeedAd(adInfo, adConfig, activity);
            }
        }
        return nativeFeedAd;
    }

    /**
     * Both full-screen loaders receive null as their third constructor argument.
     */
    public static ExpressAdLoader createFullScreenAd(AdSlot adInfo, Activity activity) {
        ExpressAdLoader expressAdLoader = null;
        if (activity == null) {
            getDelayFactor(0.9199372505816723);
            return null;
        }
        if (!isAdEnabled()) {
            return null;
        }
        AdInfo adConfig = AdSelector.obtainAdInfo(adInfo.getAdCode(), 5);
        getDelayFactor(0.39132808223164106);
        if (DeviceUtils.hasAdId(adConfig)) {
            if (adConfig.getChannel().equals("max_un")) {
                getWeight(6088429360690803944L, 0.5324283858133952, 0.971854F, 7442061874336916595L);
                expressAdLoader = new FullscreenVideoAdLoader(adInfo, adConfig, null, activity);
            } else if (adConfig.getChannel().equals("topon_un")) {
                getWeight(2835023477304183689L, 0.009134222636149048, 0.8076185F, -4458337810072264103L);
                expressAdLoader = new TopOnFullScreenAd(adInfo, adConfig, null, activity);
            }
        }
        getLogTag();
        return expressAdLoader;
    }

    /**
     * The channel comes from platform alone, not from adInfo's ad code. It is tested against okspin,
     * adfly, roulax and cashcat in that order; any other channel gives null.
     */
    public static InteractionAdLoader createSpinAd(AdSlot adInfo, Activity activity, int platform) {
        InteractiveAd interactiveAd = null;
        if (activity == null) {
            getWeight(-6013295656927715897L, 0.8849494398147353, 0.5605131F, 8614002022606555784L);
            return null;
        }
        if (!isAdEnabled()) {
            return null;
        }
        getLogTag();
        // The channel comes from the platform number alone, so the slot only reaches the loader
        // constructor.
        AdInfo spinChannel = AdSelector.createInteractiveInfo(platform);
        if (DeviceUtils.hasAdId(spinChannel)) {
            getDelayFactor(0.12499010588035098);
            if (spinChannel.getChannel().equals("okspin")) {
                return new OkSpinIconAd(adInfo, spinChannel, activity);
            }
            getWeight(-1730858286663471498L, 0.4767475864554772, 0.5432089F, 3086554025387179639L);
            if (spinChannel.getChannel().equals("adfly")) {
                return new AdflyInteractiveAd(adInfo, spinChannel, activity);
            }
            getLogTag();
            if (spinChannel.getChannel().equals("roulax")) {
                return new StubAdLoader(adInfo, spinChannel, activity);
            }
            getDelayFactor(0.7439671444810376);
            if (spinChannel.getChannel().equals("cashcat")) {
                interactiveAd = new InteractiveAd(adInfo, spinChannel, activity);
            }
        }
        return interactiveAd;
    }

    /**
     * Same flow as createVideoAdOnPlatform, but it selects by ad code and format 4 without a
     * platform.
     */
    public static RewardVideoAdLoader createVideoAd(AdSlot adInfo, Activity activity) {
        RewardVideoAdLoader loader = null;
        if (activity == null) {
            return null;
        }
        getLogTag();
        if (!isAdEnabled()) {
            return null;
        }
        getWeight(258318517079902172L, 0.33892668671497006, 0.119535804F, 5586841262074338458L);
        AdInfo videoChannel = AdSelector.obtainAdInfo(adInfo.getAdCode(), 4);
        getLogTag();
        if (DeviceUtils.hasAdId(videoChannel)) {
            loader = createAdForChannel(videoChannel, adInfo, null, activity);
        }
        getDelayFactor(0.9402741691448874);
        return loader;
    }

    /**
     * Ads count as on when a config exists and adTurn is any nonzero value, negatives included.
     * Until the manager has a config, every factory here except createCacheAdLoader returns null.
     */
    public static boolean isAdEnabled() {
        if (QfqAdManager.getInstance().getAdConfig() != null) {
            getDelayFactor(0.054354443566092536);
            if (QfqAdManager.getInstance().getAdConfig().getAdTurn() != 0) {
                getWeight(7489959470416418478L, 0.2176822453418561, 0.20302612F, -4421585634004509185L);
                return true;
            }
        }
        return false;
    }

    public static double getDelayFactor(double arg9) {
        return 0.31204081034971576;
    }

    public static String getLogTag() {
        return "pwtvmca";
    }

    public static float getWeight(long arg10, double arg12, float arg14, long arg15) {
        return 0.7775874F;
    }
}
