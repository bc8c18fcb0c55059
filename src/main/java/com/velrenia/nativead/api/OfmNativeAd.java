/*
 * Wraps one loaded native ad for the app. It takes the drawing handler from the loaded ad's
 * adapter and renders through that handler. Handler events are bridged to the app's
 * OfmNativeEventListener on the main thread. setEventListener should come before renderWithView so
 * that impressions raised while rendering reach the app. pause, resume and destroy go straight to
 * the handler.
 */
package com.velrenia.nativead.api;

import android.content.Context;
import android.view.View;

import com.velrenia.core.api.adinfo.IAdInfo;
import com.velrenia.core.api.adinfo.ICacheAdInfo;
import com.velrenia.core.ad.AdEventForwarder;
import com.velrenia.core.ad.AdEventListener;
import com.velrenia.core.ad.AdManager;
import com.velrenia.core.ad.AdRegistry;
import com.velrenia.core.ad.TrackingEvents;
import com.velrenia.core.cache.LoadedAd;
import com.velrenia.core.util.StatsReporter;
import com.velrenia.core.util.TaskManager;

/**
 * Native Ad的类.
 */

public class OfmNativeAd {
    public String placementId;

    public OfmNativeEventListener mEventListener;

    /**
     * 负责兼容对应的Offer的渲染
     */
    public OfmCustomNativeHandler ofmMediationNativeHandler;

    /**
     * 获取充分AdSource的所需信息的
     */
    public LoadedAd ofmAdCache;

    public OfmNativeAd(String placementId, LoadedAd ofmAdSourceInfo) {
        this.placementId = placementId;
        this.ofmAdCache = ofmAdSourceInfo;

        // Read once from the adapter; the lifecycle methods below null-check it.
        ofmMediationNativeHandler = ofmAdSourceInfo.getAdapter().getNativeHandler();
    }

    public ICacheAdInfo getAdStatus() {
        // Delegates to the adapter's innerCheckAdStatus, which fills the status with tracking
        // info.
        return ofmAdCache.getAdapter().innerCheckAdStatus();
    }

    /**
     * 加载完后尽早调用{@link #setEventListener(OfmNativeEventListener)}方法，再获取View.
     *
     * @param createViewLayout 广告的渲染器
     * @return 渲染后的View
     */
    public View renderWithView(Context context, OfmNativeAdRender createViewLayout) {
        // The render start is reported before the handler builds the view.
        StatsReporter.report(placementId, TrackingEvents.EventCodes.NATIVE, TrackingEvents.EventCodes.RENDER, TrackingEvents.EventCodes.START, "");
        return ofmMediationNativeHandler.renderWithView(context, createViewLayout);
    }

    /**
     * 外部调用该Api设置OfmNativeEventListener
     */
    public void setEventListener(OfmNativeEventListener listener) {
        this.mEventListener = listener;
        // Wraps the callbacks below in an AdEventForwarder with the adapter and ad config. Each
        // call installs a new forwarder on the handler.
        ofmMediationNativeHandler.setOfmAdapterEventListener(new AdEventForwarder(ofmAdCache.getAdapter(), ofmAdCache.getAdConfig(), new AdEventListener() {
            @Override
            public void onAdShow(final IAdInfo baseAdInfo) {
                // The show is recorded in the registry on the calling thread, before the app
                // callback is posted.
                AdRegistry.getInstance().recordShow(AdManager.getInstance().getContext(), ofmAdCache, "0", OfmNativeAd.this.placementId);
                // Posted to the main thread; mEventListener is read when the post runs, so the
                // latest listener gets it.
                TaskManager.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mEventListener != null) {
                            mEventListener.onAdImpressed(baseAdInfo);
                        }
                    }
                });
            }

            @Override
            public void onAdClick(final IAdInfo baseAdInfo) {
                // A click records nothing in the registry; it is only posted to the main thread.
                TaskManager.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mEventListener != null) {
                            mEventListener.onAdClicked(baseAdInfo);
                        }
                    }
                });
            }

            @Override
            public void onAdClose(IAdInfo baseAdInfo) {

            }
        }));
    }

    public void onPause() {
        // The same null check guards resume and destroy.
        if (ofmMediationNativeHandler != null) {
            ofmMediationNativeHandler.pause();
        }
    }

    public void onResume() {
        if (ofmMediationNativeHandler != null) {
            ofmMediationNativeHandler.resume();
        }
    }

    public void onDestroy() {
        if (ofmMediationNativeHandler != null) {
            ofmMediationNativeHandler.destroy();
        }
    }
}
