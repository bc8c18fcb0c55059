/*
 * Declares the abstract accessors a native-ad renderer reads from a loaded ad: text fields, image
 * URLs, ready-made icon and media views, and an express flag.
 */
package com.velrenia.nativead.api;

import android.view.View;

/**
 * 原生广告的素材: what a renderer reads from a loaded native ad.
 */
public abstract class OfmFeedInfo {
    public abstract String getTitle();

    public abstract String getDescriptionText();

    public abstract String getCallToActionText();

    public abstract String getAdFrom();

    public abstract String getIconImageUrl();

    public abstract String getMainImageUrl();

    public abstract String getAdChoiceIconUrl();

    public abstract View getAdIconView();

    public abstract View getAdMediaView(Object... objArr);

    /**
     * AdScreensTest's renderer hides its title and image slots when this returns true.
     */
    public abstract boolean isNativeExpress();
}
