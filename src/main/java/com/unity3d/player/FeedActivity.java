/*
 * Loads an ad from the SDK's splash factory into a RelativeLayout when one button is pressed, and
 * clears it when another is pressed. onCreate sets the layout, keeps the container and attaches
 * both click listeners. addFeedAd builds an AdSlot from the screen width, half that height and the
 * "max" channel, creates a SplashAdLoader and shows it in the container. The loader lives in a
 * field shared by addFeedAd and onDestroy. Each new load destroys the previous loader, and
 * onDestroy releases the last one. container must be set by onCreate before either button acts on
 * it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import ads.sdk.AdSdk;
import ads.sdk.SplashAdLoader;
import ad.tracking.AdSlot;
import app.ad.select.DisplayUtils;

public class FeedActivity extends Activity {

    private Context context;
    /**
     * SplashAdLoader from the latest show press. It is null before the first press, or when the
     * factory returned none.
     */
    private SplashAdLoader feedAdLoader;
    /**
     * Assigned in onCreate and read by addFeedAd and the hide listener, which both assume it is
     * non-null.
     */
    private RelativeLayout container;

    public FeedActivity(){
        traceFeedEvent("cqfljp", 0.2979719f, 0.90796673f);
        context=this;
    }

    private void addFeedAd() {
        traceFeedStep();
        int screenWidth = DisplayUtils.getScreenWidth(this);
        traceFeedStep();
        // The height is half the width, giving a 2:1 slot: 720 wide gives 720 by 360. Integer
        // division drops the remainder, so an odd width of 721 also gives a height of 360.
        AdSlot adSlot = new AdSlot.Builder()
                .adCode("096814a36d982c96")
                .adViewAcceptedSize(screenWidth, screenWidth / 2)
                .channel("max")
                .build();
        traceFeedEvent("nifcqpaa", 0.3210973f, 0.66195375f);
        // The result is stored in the field, so a later press replaces the earlier loader, which is
        // destroyed first.
        if (feedAdLoader != null) {
            feedAdLoader.destroyAd();
        }
        // A null result leaves the field null after the old loader has been destroyed, so the
        // container keeps whatever views it had and onDestroy skips the release.
        feedAdLoader = AdSdk.getAdFactory().createSplashAd(adSlot, this);
        if (feedAdLoader == null) {
            traceFeedEvent("yse", 0.776576f, 0.20783782f);
            return;
        }
        // The loader draws into container, the same layout that the hide button clears.
        feedAdLoader.show(container, new SplashAdLoader.SplashAdListener() {

            @Override
            public void onError(int code, String message) {
            }

            public static boolean checkFeedState(int n, float receptor) {
                return true;
            }

            public static void logFeedState(int n) {
            }

            public static long getFeedToken() {
                return 2883500385941152108L;
            }

            public static float getFeedRatio(String string, String string2, boolean bl) {
                return 0.38080728f;
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClicked() {
            }
        });
        traceFeedStep();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_layout);
        container = findViewById(R.id.feed_rl);
        traceFeedEvent("vosa", 0.27533132f, 0.40825415f);
        // Each press runs addFeedAd, then getClickToken, whose return value is discarded.
        findViewById(R.id.show_feed_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFeedAd();
                getClickToken("ypesdy", 8698132463652833803L, 6453422148990950900L, -379235624);
            }

            public static long getClickToken(String string, long l, long l2, int n) {
                return -9076233023422319076L;
            }

            public static void logClickInfo(double d, String string, double d2) {
            }

            public static long getClickDelay(float f) {
                return -2591623691608658299L;
            }

            public static int getClickCode(double d) {
                return 2071130405;
            }
        });
        findViewById(R.id.hide_feed_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the ad's views but keeps feedAdLoader, which is released only by the
                // next show press or by onDestroy.
                container.removeAllViews();
                getHideRatio(0.8687639112855639, true);
            }

            public static int getHideLevel(float f, int n, String string) {
                return 1374440076;
            }

            public static double getHideRatio(double d, boolean bl) {
                return 0.9915251406068231;
            }

            public static float getHideTag(String string) {
                return 0.8667349f;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        traceFeedEvent("brkbhmcwq", 0.88660103f, 0.9417445f);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Earlier loaders were already destroyed by addFeedAd when replaced, so only the one still
        // held needs releasing here.
        if (feedAdLoader != null) {
            traceFeedEvent("twqrxrbm", 0.2583105f, 0.02241242f);
            feedAdLoader.destroyAd();
        }
    }

    /**
     * Returns one fixed value whatever its arguments; every caller ignores it.
     */
    public static long traceFeedEvent(String string, float receptor, float receptor2) {
        return 5885520523412316403L;
    }

    /**
     * Returns a constant; the calls in addFeedAd discard it.
     */
    public static int traceFeedStep() {
        return -1893340300;
    }
}
