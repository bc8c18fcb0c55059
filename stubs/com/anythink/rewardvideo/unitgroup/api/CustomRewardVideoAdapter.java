// Stand-in for TopOn (AnyThink): the base of a custom rewarded-video network adapter; the host sets its listeners.
package com.anythink.rewardvideo.unitgroup.api;

import android.app.Activity;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomRewardVideoAdapter extends ATBaseAdAdapter {
    public interface ImpressionListener {
        void onRewardedVideoAdPlayStart();

        void onRewardedVideoAdPlayFailed(String code, String message);

        void onRewardedVideoAdAgainPlayFailed(String code, String message);

        void onRewardedVideoAdPlayClicked();

        void onReward();

        void onRewardedVideoAdClosed();
    }

    public ImpressionListener mImpressionListener;

    public abstract boolean isAdReady();

    public abstract void show(Activity activity);
}
