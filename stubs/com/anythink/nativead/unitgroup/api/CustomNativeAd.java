// Stand-in for TopOn (AnyThink): a network's native ad; a subclass fills in the assets it has and reports its events.
package com.anythink.nativead.unitgroup.api;

import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

/**
 * The notify methods only pass events on to the one listener that NativeAd sets.
 */
public class CustomNativeAd {
    public interface EventListener {
        void onAdImpressed();

        void onAdClicked();

        void onAdDislikeClick();
    }

    // The views of the app's layout, for a network that lays out its own ad; none does here.
    public static class ExtraInfo {
        public static class Builder {
            public Builder setParentId(int id) { return this; }

            public Builder setTitleViewId(int id) { return this; }

            public Builder setSourceViewId(int id) { return this; }

            public Builder setDescriptionViewId(int id) { return this; }

            public Builder setCalltoActionViewId(int id) { return this; }

            public Builder setAdLogoViewId(int id) { return this; }

            public Builder setIconViewId(int id) { return this; }

            public Builder setMainImageViewId(int id) { return this; }

            public Builder setCloseView(View view) { return this; }

            public Builder setCreativeViewList(List<View> views) { return this; }

            public ExtraInfo build() { return new ExtraInfo(); }
        }
    }

    private EventListener eventListener;

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    /**
     * The argument is dropped here, whereas in TopOn the ad keeps it.
     */
    public void setExtraInfo(ExtraInfo extraInfo) {
    }

    public final void notifyAdImpression() {
        if (eventListener != null) eventListener.onAdImpressed();
    }

    public final void notifyAdClicked() {
        if (eventListener != null) eventListener.onAdClicked();
    }

    public final void notifyAdDislikeClick() {
        if (eventListener != null) eventListener.onAdDislikeClick();
    }

    // The assets below are absent unless the network's subclass has them.
    public String getTitle() { return null; }

    public String getDescriptionText() { return null; }

    public String getCallToActionText() { return null; }

    public String getIconImageUrl() { return null; }

    public String getMainImageUrl() { return null; }

    public List<String> getImageUrlList() { return null; }

    public String getAdChoiceIconUrl() { return null; }

    public String getAdFrom() { return null; }

    public String getVideoUrl() { return null; }

    public Double getStarRating() { return null; }

    public Bitmap getAdLogo() { return null; }

    public View getAdIconView() { return null; }

    public View getAdMediaView(Object... objects) { return null; }

    public boolean isNativeExpress() { return false; }
}
