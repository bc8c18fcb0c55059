/*
 * Entry point that loads a native ad for one placement. The constructor builds an AdLoader for the
 * placement. load reports a start event and then runs the loader. On success, load takes the
 * loaded ad from AdRegistry by placement id and hands it to the listener wrapped in an
 * OfmNativeAd. mListener is read only when a callback fires, so it must be set before the load
 * finishes.
 */
package com.velrenia.nativead.api;

import android.content.Context;

import com.velrenia.core.api.OfmAdError;
import com.velrenia.core.api.adinfo.IFilledAdInfo;
import com.velrenia.core.ad.AdLoadListener;
import com.velrenia.core.ad.AdLoader;
import com.velrenia.core.ad.AdManager;
import com.velrenia.core.ad.AdRegistry;
import com.velrenia.core.ad.TrackingEvents;
import com.velrenia.core.cache.LoadedAd;
import com.velrenia.core.util.StatsReporter;

import java.util.Map;

/**
 * 原生广告的入口类.
 */

public class OfmNative {

    public Context mContext;

    public String mPlacementId;
    public AdLoader mAdLoader;

    public OfmNativeLoadListener mListener;


    /**
     * Native Ad 的构造方法.
     */
    public OfmNative(Context context, String placementId) {
        mContext = context;
        mPlacementId = placementId;
        mAdLoader = new AdLoader(placementId, "0");
    }


    public static void entryAdScenario(String scenarioId) {
        // Static, so it applies through AdManager to no particular OfmNative instance; the second
        // argument is passed as an empty string.
        AdManager.getInstance().saveScenario(scenarioId, "", "0");
    }

    /**
     * 获取Native AD数据时回调
     */
    public void setAdListener(OfmNativeLoadListener listener) {
        mListener = listener;
    }

    /**
     * 加载Native AD 数据方法.
     */
    public void load(Map<String, Object> customExtras) {

        StatsReporter.report(mPlacementId, TrackingEvents.EventCodes.NATIVE, TrackingEvents.EventCodes.LOAD, TrackingEvents.EventCodes.START, "");
        mAdLoader.load(mContext, customExtras, new AdLoadListener() {
            @Override
            public void onAdLoadSuccess(IFilledAdInfo placementAd) {
                // The loaded ad is not taken from placementAd; it is fetched from the registry by
                // placement id.
                LoadedAd cache = AdRegistry.getInstance().getAd(mPlacementId);
                if (cache != null) {
                    // The entry is passed to useCache before it is wrapped and given to the
                    // listener.
                    AdRegistry.getInstance().useCache(mPlacementId, cache);
                    if (mListener != null) {
                        mListener.onNativeLoaded(new OfmNativeAd(mPlacementId, cache), placementAd);
                    }
                } else {
                    if (mListener != null) {
                        // A success with no registry entry is turned into a failure with code
                        // "-1003".
                        mListener.onNativeFailed(new OfmAdError("-1003", "Request Ad is empty"));
                    }
                }
            }

            @Override
            public void onAdLoadFail(OfmAdError errorCode) {
                // With no listener set, the error is dropped.
                if (mListener != null) {
                    mListener.onNativeFailed(errorCode);
                }
            }
        });
    }

    /**
     * 设置广告配置.
     */
    public void setConfigMap(Map<String, Object> serverConfig) {
        // Only forwards the map to the loader as its extras.
        mAdLoader.setExtras(serverConfig);
    }
}
