package app.web;

import android.app.Activity;

/**
 * The web screen as its JavaScript bridges see it: the bridges call these to reach the screen and
 * answer the page.
 */
public interface WebViewModule {

    Activity getWebViewModuleActivity();

    void onQfqReady();

    void updatePageState(String modelString);

    void onVideoAdError();

    void onVideoAdClose(String rewardToken);

    void rewardVideoCloseCallback();

    void pullVideoWithDialog(int showProgress, String adUnitConfName);
}
