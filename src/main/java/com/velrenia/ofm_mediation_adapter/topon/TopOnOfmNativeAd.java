/*
 * Wraps a TopOn NativeAd as an OfmCustomNativeHandler. renderWithView creates an ATNativeAdView,
 * installs listeners that turn click, impression and close-button events into notify calls, and
 * renders through a renderer that delegates view creation and data binding to the caller's
 * OfmNativeAdRender. The renderer builds a CustomNativeFeedInfo, which exposes the wrapped
 * CustomNativeAd's fields to that render. prepare then attaches the render's click views. destroy,
 * pause and resume forward to the NativeAd.
 */
package com.velrenia.ofm_mediation_adapter.topon;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.velrenia.nativead.api.OfmCustomNativeHandler;
import com.velrenia.nativead.api.OfmFeedInfo;
import com.velrenia.nativead.api.OfmNativeAdRender;

import java.util.List;

public class TopOnOfmNativeAd extends OfmCustomNativeHandler {
    private NativeAd mNativeAd;
    /**
     * Replaced each time the renderer's renderAdView callback runs, then handed to
     * nativeAdRender.renderAdView.
     */
    private CustomNativeFeedInfo mTopOnOfmFeedInfo;

    /**
     * Maps each OfmFeedInfo getter onto the wrapped CustomNativeAd; mContext is used only to build
     * the logo view.
     */
    public final class CustomNativeFeedInfo extends OfmFeedInfo {
        public Context mContext;
        public CustomNativeAd mCustomNativeAd;

        public CustomNativeFeedInfo(Context context, CustomNativeAd ad) {
            this.mContext = context;
            this.mCustomNativeAd = ad;
        }

        public final String getAdChoiceIconUrl() {
            return this.mCustomNativeAd.getAdChoiceIconUrl();
        }

        public final String getAdFrom() {
            return this.mCustomNativeAd.getAdFrom();
        }

        public final View getAdIconView() {
            return this.mCustomNativeAd.getAdIconView();
        }

        /**
         * Builds a new center-cropped ImageView from the ad's logo bitmap on every call, so
         * callers get a separate view each time.
         */
        public final View getAdLogoView() {
            Bitmap adLogo = this.mCustomNativeAd.getAdLogo();
            ImageView imageView = new ImageView(this.mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(adLogo);
            return imageView;
        }

        /**
         * The varargs are passed through unchanged to the wrapped ad.
         */
        public final View getAdMediaView(Object... objArr) {
            return this.mCustomNativeAd.getAdMediaView(objArr);
        }

        public final String getCallToActionText() {
            return this.mCustomNativeAd.getCallToActionText();
        }

        public final String getDescriptionText() {
            return this.mCustomNativeAd.getDescriptionText();
        }

        public final String getIconImageUrl() {
            return this.mCustomNativeAd.getIconImageUrl();
        }

        public final List<String> getImageUrlList() {
            return this.mCustomNativeAd.getImageUrlList();
        }

        public final String getMainImageUrl() {
            return this.mCustomNativeAd.getMainImageUrl();
        }

        public final Double getStarRating() {
            return this.mCustomNativeAd.getStarRating();
        }

        public final String getTitle() {
            return this.mCustomNativeAd.getTitle();
        }

        public final String getVideoUrl() {
            return this.mCustomNativeAd.getVideoUrl();
        }

        public final boolean isNativeExpress() {
            return this.mCustomNativeAd.isNativeExpress();
        }
    }

    public TopOnOfmNativeAd(NativeAd nativeAd) {
        this.mNativeAd = nativeAd;
    }

    public void destroy() {
        // destory is the method name as NativeAd declares it.
        this.mNativeAd.destory();
    }

    public void pause() {
        this.mNativeAd.onPause();
    }

    public View renderWithView(Context context, final OfmNativeAdRender nativeAdRender) {
        // This view is returned even when a step below throws, because the catch only prints the
        // stack trace.
        ATNativeAdView aTNativeAdView = new ATNativeAdView(context);
        try {
            // Only clicks and impressions are forwarded; the video start, end and progress
            // callbacks are ignored.
            this.mNativeAd.setNativeEventListener(new ATNativeEventListener() {

                public final void onAdClicked(ATNativeAdView aTNativeAdView, ATAdInfo aTAdInfo) {
                    TopOnOfmNativeAd.this.notifyAdClick(TopOnOfmAdInfo.from(aTAdInfo));
                }

                public final void onAdVideoStart(ATNativeAdView aTNativeAdView) {
                }

                public final void onAdVideoEnd(ATNativeAdView aTNativeAdView) {
                }

                public final void onAdVideoProgress(ATNativeAdView aTNativeAdView, int i) {
                }

                public final void onAdImpressed(ATNativeAdView aTNativeAdView, ATAdInfo aTAdInfo) {
                    TopOnOfmNativeAd.this.notifyAdImpression(TopOnOfmAdInfo.from(aTAdInfo));
                }
            });
            // A tap on the ad's close button is reported as a close through notifyAdClose.
            this.mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {

                public final void onAdCloseButtonClick(ATNativeAdView aTNativeAdView, ATAdInfo aTAdInfo) {
                    TopOnOfmNativeAd.this.notifyAdClose(TopOnOfmAdInfo.from(aTAdInfo));
                }
            });
            this.mNativeAd.renderAdView(aTNativeAdView, new ATNativeAdRenderer<CustomNativeAd>() {
                
                // The int argument is ignored; the layout comes only from the render.
                public final View createView(Context context, int i) {
                    return nativeAdRender.createView(context);
                }

                public final void renderAdView(View view, CustomNativeAd customNativeAd) {
                    // The feed info uses renderWithView's context, and it must exist before the
                    // render binds data below.
                    TopOnOfmNativeAd.this.mTopOnOfmFeedInfo = new CustomNativeFeedInfo(context, customNativeAd);
                    // Copies the render's view ids, close view and creative views into the ad's
                    // ExtraInfo before binding, so the ad carries the ids of the views the render
                    // created.
                    customNativeAd.setExtraInfo(new CustomNativeAd.ExtraInfo.Builder().setParentId(nativeAdRender.getParentViewId()).setTitleViewId(nativeAdRender.getTitleViewId()).setSourceViewId(nativeAdRender.getSourceViewId()).setDescriptionViewId(nativeAdRender.getDescriptionViewId()).setCalltoActionViewId(nativeAdRender.getCalltoActionViewId()).setAdLogoViewId(nativeAdRender.getAdLogoViewId()).setIconViewId(nativeAdRender.getIconViewId()).setCloseView(nativeAdRender.getCloseView()).setMainImageViewId(nativeAdRender.getMainImageViewId()).setCreativeViewList(nativeAdRender.getCreativeViews()).build());
                    nativeAdRender.renderAdView(view, TopOnOfmNativeAd.this.mTopOnOfmFeedInfo);
                }
            });
            // Registers the render's click views on the ad view; the third argument is passed as
            // null.
            this.mNativeAd.prepare(aTNativeAdView, nativeAdRender.getClickViews(), null);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return aTNativeAdView;
    }

    public void resume() {
        this.mNativeAd.onResume();
    }
}
