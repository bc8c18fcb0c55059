/*
 * Abstract banner loader for MaxAdView that builds its base controller with null slot, config,
 * scene and activity and false, and adds a static null check.
 */
package ad.loader;

import com.applovin.mediation.ads.MaxAdView;

import ads.sdk.ConfigLoader;

/**
 * 横幅广告加载器实现类
 */
public abstract class BannerAdLoader extends BaseAdController implements ConfigLoader, AdCache.AdListenerCallbacks<MaxAdView, Object> {

    protected BannerAdLoader() {
        super(null, null, null, false);
    }

    public static <TAd> boolean isNotNull(TAd ad) {
        return ad != null;
    }
}
