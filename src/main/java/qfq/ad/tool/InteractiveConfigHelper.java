package qfq.ad.tool;

import android.app.Activity;

import com.google.gson.Gson;
import com.unity3d.player.UnityPlayerActivity;

import ad.tracking.AdConfigResponse;
import app.qfq.manager.QfqAdManager;

/**
 * The game's view of the interactive settings in the ad config, and the pages it opens.
 */
public class InteractiveConfigHelper {
    /**
     * The new interactive configs as JSON, or null when the ad config has none.
     */
    public static String getInteractiveConfig() {
        AdConfigResponse.AdConfigModel config = QfqAdManager.getInstance().getAdConfig();
        return config == null || config.getNewInteractiveConfig() == null ? null : new Gson().toJson(config.getNewInteractiveConfig());
    }

    /**
     * The interactive entrances as JSON, or null when the ad config has none.
     */
    public static String getInteractiveEntrance() {
        AdConfigResponse.AdConfigModel config = QfqAdManager.getInstance().getAdConfig();
        return config == null || config.getNewInteractiveEntrance() == null ? null : new Gson().toJson(config.getNewInteractiveEntrance());
    }

    public static String getGaid() {
        String gaid = QfqAdManager.getInstance().getGaid();
        return gaid == null ? "" : gaid;
    }

    public static void openGameProbe(Activity activity) {
        UnityPlayerActivity.openWebModule(activity);
    }

    public static void openWebView(Activity activity, String url) {
        UnityPlayerActivity.toQfqWeb(activity, 0, url, null);
    }
}
