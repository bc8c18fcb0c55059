/*
 * Wraps one loaded banner (a LoadedAd plus its placement id) and exposes its view. getBannerView
 * installs an AdEventForwarder on the adapter, which tracks show, click, close and refresh events;
 * this wrapper also records the show in AdRegistry and posts each event to the optional
 * OfmBannerEventListener through MainThreadExecutor. destroy reports a destroy event, detaches
 * that forwarder and destroys the adapter.
 */
package com.velrenia.banner.api;

import android.view.View;

import com.velrenia.core.ad.AdEventForwarder;
import com.velrenia.core.ad.AdEventListener;
import com.velrenia.core.ad.AdManager;
import com.velrenia.core.ad.AdRegistry;
import com.velrenia.core.ad.TrackingEvents.EventCodes;
import com.velrenia.core.api.adinfo.IAdInfo;
import com.velrenia.core.api.adinfo.ICacheAdInfo;
import com.velrenia.core.cache.LoadedAd;
import com.velrenia.core.util.MainThreadExecutor;
import com.velrenia.core.util.StatsReporter;
import com.velrenia.mediation.OfmBaseFormatAdapter;

public class OfmBannerAd {

    public String mPlacementId;
    public LoadedAd ofmAdCache;
    /**
     * Read inside the posted runnables when they run, so it can be set or replaced after
     * getBannerView and still receive later events.
     */
    public OfmBannerEventListener mEventListener;

    public OfmBannerAd(String placementId, LoadedAd ofmAdCache) {
        this.mPlacementId = placementId;
        this.ofmAdCache = ofmAdCache;
    }

    public ICacheAdInfo getAdStatus() {
        // Delegates to the adapter's own status check rather than to the cached info held by
        // AdRegistry.
        return ofmAdCache.getAdapter().innerCheckAdStatus();
    }

    public View getBannerView() {
        // get adapter object
        OfmBaseFormatAdapter baseAd = ofmAdCache.getAdapter();
        // With no adapter, no listener is installed and null is returned.
        if (baseAd != null) {
            // set interaction listener（帮助监听第三方广告平台的状态回调，同时将数据带着下发）
            baseAd.setEventListener(new AdEventForwarder(baseAd, ofmAdCache.getAdConfig(), new AdEventListener() {
                @Override
                public void onAdShow(final IAdInfo adInfo) {
                    // report
                    AdRegistry.getInstance().recordShow(AdManager.getInstance().getContext(),
                            ofmAdCache, "2", mPlacementId);

                    MainThreadExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // callback
                            if (mEventListener != null) {
                                mEventListener.onBannerShow(adInfo);
                            }
                        }
                    });
                }

                @Override
                public void onAdClick(final IAdInfo adInfo) {
                    MainThreadExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (mEventListener != null) {
                                mEventListener.onBannerClicked(adInfo);
                            }
                        }
                    });
                }

                @Override
                public void onAdClose(final IAdInfo adInfo) {
                    MainThreadExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (mEventListener != null) {
                                mEventListener.onBannerClose(adInfo);
                            }
                        }
                    });
                }

                @Override
                public void onAdRefresh(final IAdInfo adInfo) {
                    // A refresh is surfaced as onBannerShow, so apps see each refreshed banner as
                    // a new show; there is no separate refresh callback.
                    MainThreadExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (mEventListener != null) {
                                mEventListener.onBannerShow(adInfo);
                            }
                        }
                    });
                }
            }));

            // return adapter's banner view
            return baseAd.getBannerView();
        }
        return null;
    }

    //广告状态的事件监听
    public void setEventListener(OfmBannerEventListener listener) {
        this.mEventListener = listener;
    }

    public void destroy() {
        // destroy report
        StatsReporter.report(mPlacementId, EventCodes.BANNER, EventCodes.DESTROY, EventCodes.SUCCESS, "");
        OfmBaseFormatAdapter baseAd = ofmAdCache.getAdapter();
        if (baseAd != null) {
            // reset interaction listener
            baseAd.setEventListener(null);

            baseAd.destroy();
        }
    }

}
