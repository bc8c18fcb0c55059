/*
 * Shows a banner ad inside the activity's RelativeLayout when one button is pressed, and clears it
 * when another is pressed. onCreate sets the layout, keeps the container and wires both buttons.
 * The show button calls addBannerAd, which builds an AdSlot sized to the screen width by 60, asks
 * the SDK factory for a loader and shows it in the container. The loader sits in a field shared by
 * addBannerAd and onDestroy, so it is released when replaced or when the activity ends.
 * addBannerAd depends on onCreate having set container first.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import ads.sdk.BannerAdLoader;
import ads.sdk.AdSdk;
import ad.tracking.AdSlot;
import app.ad.select.DisplayUtils;

public class BannerActivity extends Activity {

    private Context context;
    /**
     * Loader from the latest show press. It is null before the first press, or when the factory
     * returned none; a hide press leaves it in place.
     */
    private BannerAdLoader bannerAdLoader;
    /**
     * Set in onCreate. addBannerAd and the hide listener both dereference it, so neither may run
     * before onCreate.
     */
    private RelativeLayout container;

    public BannerActivity(){
        traceBannerStep(0.7452703f);
        context=this;
    }

    private void addBannerAd() {
        isBannerReady(537048126);
        int screenWidth = DisplayUtils.getScreenWidth(this);
        // The slot accepts a view as wide as the screen and 60 high, for example 1080 by 60 when
        // getScreenWidth returns 1080.
        AdSlot.Builder builder = new AdSlot.Builder().adCode("qfq_banner_ad").adViewAcceptedSize(screenWidth, 60);
        traceBannerStep(0.88116145f);
        AdSlot adSlot = builder.build();
        // Each press replaces this field, so the loader of the previous press is destroyed first.
        if (bannerAdLoader != null) {
            bannerAdLoader.destroy();
        }
        // If the factory returns null, the field becomes null and the earlier loader has already
        // been destroyed, so onDestroy has nothing left to release.
        bannerAdLoader = AdSdk.getAdFactory().createBannerAd(adSlot, this);
        if (bannerAdLoader == null) {
            traceBannerStep(0.05627185f);
            return;
        }
        bannerAdLoader.show(container, new BannerAdLoader.BannerAdListener() {

            @Override
            public void onError(int code, String message) {
            }

            public static String getAdTag(String string, int n, long l) {
                return "jxcn";
            }

            public static void logAdState(float receptor, String string) {
            }

            public static float getAdRatio() {
                return 0.8217678f;
            }

            public static long getAdToken() {
                return -6482075281263240275L;
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onDislikeClose() {
            }
        });
        isBannerReady(749903661);
    }

    /**
     * Always returns false. Every caller ignores the result, so it does not steer any branch.
     */
    public static boolean isBannerReady(int n) {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        traceBannerStep(0.36252713f);
        setContentView(R.layout.activity_banner_layout);
        container = findViewById(R.id.banner_rl);
        findViewById(R.id.show_banner_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBannerAd();
            }

            public static String getShowTag(String string, long l, long l2, float f) {
                return "yhisciuq";
            }

            public static void logShowClick(String string, long l, boolean bl) {
            }
        });
        isBannerReady(-173519592);
        // Hiding only removes the container's child views. The loader stays in the field until the
        // next show press or onDestroy releases it.
        findViewById(R.id.hide_banner_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeAllViews();
                getHideToken(0.5579420772800647, 0.5589582626811446, 0.9338225148241387, 0.5932406212240645);
            }

            public static long getHideToken(double d, double d2, double d3, double d4) {
                return 5427728371544635728L;
            }

            public static int getHideCode(String string) {
                return -1206993858;
            }
        });
        traceBannerStep(0.028745055f);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        traceBannerStep(0.014947116f);
        // Only the current loader is destroyed here. Any loader replaced earlier was already
        // destroyed in addBannerAd, so each loader is destroyed at most once by this class.
        if (bannerAdLoader != null) {
            bannerAdLoader.destroy();
        }
    }

    /**
     * Returns the same constant for any argument, and callers discard it.
     */
    public static float traceBannerStep(float receptor) {
        return 0.06452733f;
    }
}
