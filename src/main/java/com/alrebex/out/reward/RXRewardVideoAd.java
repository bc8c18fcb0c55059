/*
 * A reward video ad: readiness, show, event listener, dialog text and release.
 */
package com.alrebex.out.reward;

public interface RXRewardVideoAd {
    boolean isReady();

    void show();

    void setAlertDialogText(String text);

    void setRewardVideoEventListener(RXRewardVideoEventListener listener);

    void release();
}
