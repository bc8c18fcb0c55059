/*
 * Base for the object that draws a native ad and reports on it. Subclasses implement rendering,
 * pause, resume and destroy. The notify methods pass click, close and impression to the event
 * listener if one is set.
 */
package com.velrenia.nativead.api;

import android.content.Context;
import android.view.View;

import com.velrenia.core.api.adinfo.IBaseAdInfo;
import com.velrenia.mediation.OfmAdapterEventListener;

/**
 * OfmNativeAd持有的实际View操作对象。
 */

public abstract class OfmCustomNativeHandler {
    public OfmAdapterEventListener ofmAdapterEventListener;

    /**
     * 设置用于处理Click、Impression的事件的监听者
     */
    public void setOfmAdapterEventListener(OfmAdapterEventListener adapterEventListener) {
        // OfmNativeAd.setEventListener installs an AdEventForwarder here. A later call replaces
        // the earlier listener.
        this.ofmAdapterEventListener = adapterEventListener;
    }

    /**
     * 销毁广告Handler
     */
    public abstract void destroy();

    /**
     * 暂停广告播放
     */
    public abstract void pause();

    /**
     * 恢复广告播放
     */
    public abstract void resume();

    /**
     * 返回广告View
     */
    public abstract View renderWithView(Context context, OfmNativeAdRender render);

    /**
     * 点击回调
     */
    public void notifyAdClick(IBaseAdInfo baseAdInfo) {
        // With no listener set, the event is dropped rather than queued.
        if (ofmAdapterEventListener != null) {
            ofmAdapterEventListener.onAdClick(baseAdInfo);
        }
    }

    /**
     * 关闭回调
     */
    public void notifyAdClose(IBaseAdInfo baseAdInfo) {
        if (ofmAdapterEventListener != null) {
            ofmAdapterEventListener.onAdClose(baseAdInfo);
        }
    }

    /**
     * 展示回调
     */
    public void notifyAdImpression(IBaseAdInfo baseAdInfo) {
        if (ofmAdapterEventListener != null) {
            // An impression is reported through onAdShow.
            ofmAdapterEventListener.onAdShow(baseAdInfo);
        }
    }
}
