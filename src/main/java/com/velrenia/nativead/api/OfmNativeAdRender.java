/*
 * Base for a layout supplied by the app. createView builds the view and renderAdView fills it from
 * an OfmFeedInfo. Also holds the ids and views a handler may look up when wiring the ad. Ids stay
 * 0 and the views and lists stay null until their setters run. The accessors store and return the
 * same references, with no copying or checks.
 */
package com.velrenia.nativead.api;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 将一个可以呈现在屏幕上的Native Ad作为View返回.
 */

public abstract class OfmNativeAdRender {

    /**
     * Id of the root view; like every id here it stays 0 until set.
     */
    public int parentViewId;
    public int titleViewId;// Title的view id
    public int mDescriptionViewId;// 描述的View id
    public int mainImageViewId; // 主图View id
    public int iconViewId;// 图标View id
    public int calltoActionViewId;// 行动按钮View id
    public int adLogoViewId; //广告Firm的logo ViewId
    /**
     * Id of the source view; 0 until setSourceViewId.
     */
    public int sourceViewId;

    /**
     * Null until setCloseView.
     */
    private View closeView;

    /**
     * Both lists are kept as the references the caller passes, so later changes to a list are seen
     * here.
     */
    private List<View> creativeViews;//广告创意View
    private List<View> clickViews;   //广告可点击的View

    /**
     * 创建广告View
     */
    public abstract View createView(Context context);

    /**
     * 将Ad parse 成该类的View
     *
     * @param view 提供前面构建出来的view
     * @param ad   解析的Ad的对象
     */
    public abstract void renderAdView(View view, OfmFeedInfo ad);

    public int getParentViewId() {
        return parentViewId;
    }

    public void setParentViewId(int parentViewId) {
        this.parentViewId = parentViewId;
    }

    public int getTitleViewId() {
        return titleViewId;
    }

    public void setTitleViewId(int titleViewId) {
        this.titleViewId = titleViewId;
    }

    public int getDescriptionViewId() {
        return mDescriptionViewId;
    }

    public void setDescriptionViewId(int mDescriptionViewId) {
        this.mDescriptionViewId = mDescriptionViewId;
    }

    public int getMainImageViewId() {
        return mainImageViewId;
    }

    public void setMainImageViewId(int mainImageViewId) {
        this.mainImageViewId = mainImageViewId;
    }

    public int getIconViewId() {
        return iconViewId;
    }

    public void setIconViewId(int iconViewId) {
        this.iconViewId = iconViewId;
    }

    public int getCalltoActionViewId() {
        return calltoActionViewId;
    }

    public void setCalltoActionViewId(int calltoActionViewId) {
        this.calltoActionViewId = calltoActionViewId;
    }

    public int getAdLogoViewId() {
        return adLogoViewId;
    }

    public void setAdLogoViewId(int adLogoViewId) {
        this.adLogoViewId = adLogoViewId;
    }

    public int getSourceViewId() {
        return sourceViewId;
    }

    public void setSourceViewId(int sourceViewId) {
        this.sourceViewId = sourceViewId;
    }

    public List<View> getClickViews() {
        return clickViews;
    }

    /**
     * Stores the list as given; passing null clears it.
     */
    public void setClickViews(List<View> clickViews) {
        this.clickViews = clickViews;
    }

    public List<View> getCreativeViews() {
        return creativeViews;
    }

    /**
     * Stores the list as given, with no copy.
     */
    public void setCreativeViews(List<View> creativeViews) {
        this.creativeViews = creativeViews;
    }

    public View getCloseView() {
        return closeView;
    }

    /**
     * A later call replaces the earlier close view.
     */
    public void setCloseView(View closeView) {
        this.closeView = closeView;
    }


}
