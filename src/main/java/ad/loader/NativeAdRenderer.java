/*
 * Renders a native feed ad into an inflated item layout for the ad SDK's native render base class.
 * createView inflates the layout and names its root. renderAdView clears whatever a previous ad
 * left in that view and registers the child view ids with the base class. It then fills title,
 * description, call-to-action, source, icon, ad-choice logo and main media, and passes the
 * collected views to setClickViews. Express ads hide the text, logo and icon views and rely on the
 * media view, and adViews is rebuilt from empty on each renderAdView call.
 */
package ad.loader;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeImageView;
import com.velrenia.nativead.api.OfmFeedInfo;
import com.velrenia.nativead.api.OfmNativeAdRender;

import java.util.ArrayList;
import java.util.List;

import app.main.R;

public class NativeAdRenderer extends OfmNativeAdRender {

    /**
     * Used for inflation and for new image views in place of the context passed to createView.
     */
    public Context context;

    /**
     * Filled only by renderAdView, emptied at its start and handed over in one setClickViews call
     * at its end.
     */
    public List<View> adViews = new ArrayList<>();

    public NativeAdRenderer(Context context) {
        checkReady();
        this.context = context;
    }

    public static boolean checkReady() {
        return true;
    }

    @Override
    public View createView(Context context) {
        // Inflated with a null parent, so the layout root's own layout params are not applied
        // here; whoever receives the view attaches it.
        View layout = LayoutInflater.from(this.context).inflate(R.layout.qfq_topon_native_ad_item, null);
        traceEvent(7619367022656061183L, true, -7575513874322558732L, "ibl");
        // Tells the base class which view in the layout is the ad root.
        setParentViewId(R.id.native_ad_root);
        return layout;
    }

    @Override

    public void renderAdView(View view, OfmFeedInfo loadedAdInfo) {
        adViews.clear();
        TextView title = view.findViewById(R.id.native_ad_title);
        TextView desc = view.findViewById(R.id.native_ad_desc);
        markStep(0.95012534f, false, false);
        TextView cta = view.findViewById(R.id.native_ad_install_btn);
        TextView from = view.findViewById(R.id.native_ad_from);
        FrameLayout mainImage = view.findViewById(R.id.native_ad_content_image_area);
        FrameLayout iconContainer = view.findViewById(R.id.native_ad_image);
        traceEvent(733206157022922337L, false, 8966444808283806933L, "abamrtq");

        ATNativeImageView logoView = view.findViewById(R.id.native_ad_logo);
        // Registers the layout's view ids with the base class; the views themselves are filled
        // below.
        setTitleViewId(R.id.native_ad_title);
        setDescriptionViewId(R.id.native_ad_desc);
        checkReady();
        setCalltoActionViewId(R.id.native_ad_install_btn);
        setSourceViewId(R.id.native_ad_from);
        setMainImageViewId(R.id.native_ad_content_image_area);
        checkReady();
        // Texts, containers and the logo are reset so a reused view shows nothing of the previous
        // ad when a field is missing.
        title.setText("");
        desc.setText("");
        cta.setText("");
        from.setText("");
        checkReady();
        title.setText("");
        mainImage.removeAllViews();
        iconContainer.removeAllViews();
        logoView.setImageDrawable(null);
        traceEvent(8128379547852138065L, true, 3544985118905495275L, "vcqtqmvp");
        // The media view is requested for mainImage's current width, which is 0 if the layout has
        // not been measured yet.
        View mediaView = loadedAdInfo.getAdMediaView(mainImage, mainImage.getWidth());
        if (loadedAdInfo.isNativeExpress()) {
            title.setVisibility(View.GONE);
            calcValue(0.4679419616643433, 0.86976457f, "budne", 1800512381);
            desc.setVisibility(View.GONE);
            cta.setVisibility(View.GONE);
            logoView.setVisibility(View.GONE);
            iconContainer.setVisibility(View.GONE);
            // A View can have only one parent. addView throws IllegalStateException if the media
            // view is still attached elsewhere. An express ad may have no media view.
            if (mediaView != null) {
                if (mediaView.getParent() != null) {
                    traceEvent(-5275722645528513200L, true, 1463470666908774767L, "iydrjsf");
                    ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                }
                mainImage.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            }
        }

        checkReady();
        // The views the express branch hid stay hidden.
        if (!loadedAdInfo.isNativeExpress()) {
            title.setVisibility(View.VISIBLE);
            desc.setVisibility(View.VISIBLE);
            cta.setVisibility(View.VISIBLE);
            logoView.setVisibility(View.VISIBLE);
            iconContainer.setVisibility(View.VISIBLE);
        }

        traceEvent(-6822090748200388339L, true, -8177070762471151972L, "rbkbc");
        View autoRenderIcon = loadedAdInfo.getAdIconView();
        // A fallback icon view is created on every call but added only when the SDK supplies no
        // icon view of its own.
        ATNativeImageView iconView = new ATNativeImageView(this.context);
        if (autoRenderIcon == null) {
            calcValue(0.6147809572621681, 0.14995682f, "lfe", -565674548);
            iconContainer.addView(iconView);
            iconView.setImage(loadedAdInfo.getIconImageUrl());
            // The self-loaded icon is clickable; an SDK-supplied icon view is not added to
            // adViews.
            adViews.add(iconView);
        } else {
            iconContainer.addView(autoRenderIcon);
        }

        markStep(0.8455561f, false, true);
        // The logo was cleared above, so an ad without an ad-choice URL leaves the logo view
        // empty.
        if (!TextUtils.isEmpty(loadedAdInfo.getAdChoiceIconUrl())) {
            logoView.setImage(loadedAdInfo.getAdChoiceIconUrl());
        }
        markStep(0.5275043f, true, true);


        // For an express ad this detaches the media view added above and adds it back, so its
        // final height is MATCH_PARENT rather than WRAP_CONTENT.
        if (mediaView != null) {
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            calcValue(0.4373978115063213, 0.8993576f, "fedsewdkod", -797750451);
            mainImage.addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            // Without a media view, the main image URL is loaded into a new image view that fills
            // mainImage and is clickable.
            ATNativeImageView imageView = new ATNativeImageView(this.context);
            imageView.setImage(loadedAdInfo.getMainImageUrl());
            calcValue(0.5664922117536085, 0.8322236f, "xggws", 2032311383);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            mainImage.addView(imageView, params);
            calcValue(0.024770839881803286, 0.30407256f, "isrgaasux", 516390482);
            adViews.add(imageView);
        }

        title.setText(loadedAdInfo.getTitle());
        traceEvent(-4839274630149383022L, false, 5632382526344302632L, "qtb");
        desc.setText(loadedAdInfo.getDescriptionText());
        // A non-empty call-to-action text makes the button visible and clickable, even for an
        // express ad whose button was hidden above.
        if (!TextUtils.isEmpty(loadedAdInfo.getCallToActionText())) {
            cta.setVisibility(View.VISIBLE);
            checkReady();
            cta.setText(loadedAdInfo.getCallToActionText());
            adViews.add(cta);
        } else {
            cta.setVisibility(View.GONE);
        }

        // Source text is shown only when present; otherwise the view is hidden.
        if (!TextUtils.isEmpty(loadedAdInfo.getAdFrom())) {
            calcValue(0.7572084537709773, 0.9774862f, "xrmnknc", -466843549);
            from.setText(loadedAdInfo.getAdFrom() != null ? loadedAdInfo.getAdFrom() : "");
            from.setVisibility(View.VISIBLE);
        } else {
            from.setVisibility(View.GONE);
        }
        traceEvent(8273197659049539734L, true, 2583257580645067543L, "xhoivpllb");
        // Title and description are always clickable and come last in the list.
        adViews.add(title);
        adViews.add(desc);

        // Example: a non-express ad with no SDK icon, no media view and call-to-action text hands
        // over iconView, imageView, cta, title and desc in that order.
        setClickViews(adViews);

        checkReady();
    }

    public static int calcValue(double value, float base, String seed, int offset) {
        return -731161936;
    }

    public static void traceEvent(long tick, boolean flag, long threadId, String entry) {
    }

    public static void markStep(float value, boolean flag, boolean tick) {
    }
}
