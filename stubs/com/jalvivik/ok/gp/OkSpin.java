// Stand-in for the OkSpin SDK: an icon placement loads a plain "Spin" view whose click opens the interactive, interactive and GSpace placements open and close at once with no page, a played GSpace leaves one pending order with its placement's reward, and pending orders are queried and paid out; the listener is answered on the main looper.
// The account's placements and their rewards are listed in placements.txt.
package com.jalvivik.ok.gp;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jalvivik.ok.gp.model.GSpaceReward;
import com.jalvivik.ok.gp.utils.Error;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class OkSpin {
    /** GSpace orders earned and not yet paid out. */
    public static final List<GSpaceReward.GSpaceOrder> pendingOrders = new CopyOnWriteArrayList<>();

    private static final Map<String, View> icons = new ConcurrentHashMap<>();
    private static volatile SpinListener listener;
    private static Map<String, String> placements;

    public static void setListener(SpinListener spinListener) {
        listener = spinListener;
    }

    public static void loadIcon(String placeId) {
        post(() -> {
            Context context = applicationContext();
            if (context == null) {
                if (listener != null) {
                    listener.onIconLoadFailed(placeId, new Error(-1, "no application context"));
                }
                return;
            }
            TextView icon = new TextView(context);
            icon.setText("Spin");
            icon.setTextColor(Color.WHITE);
            icon.setBackgroundColor(0xFFE65100);
            icon.setGravity(Gravity.CENTER);
            icon.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onIconClick(placeId);
                }
                openInteractive(placeId);
            });
            icons.put(placeId, icon);
            if (listener != null) {
                listener.onIconReady(placeId);
            }
        });
    }

    public static View showIcon(String placeId) {
        return icons.get(placeId);
    }

    // The placements of the stand-in's OkSpin account, one a line in placements.txt beside this
    // file below its "#" header: the placement id, then the reward id that a played space earns.
    private static synchronized Map<String, String> placements() {
        if (placements == null) {
            placements = new HashMap<>();
            try {
                for (String line : Files.readAllLines(Paths.get("stubs/com/jalvivik/ok/gp/placements.txt"))) {
                    String[] fields = line.split(" ");
                    if (!line.startsWith("#") && fields.length == 2) placements.put(fields[0], fields[1]);
                }
            } catch (IOException ignored) {
            }
        }
        return placements;
    }

    public static boolean isInteractiveReady(String placeId) {
        return listener != null && placements().containsKey(placeId);
    }

    public static void openInteractive(String placeId) {
        post(() -> {
            if (listener != null) {
                listener.onInteractiveOpen(placeId);
                listener.onInteractiveClose(placeId);
            }
        });
    }

    public static boolean isGSpaceReady(String placeId) {
        return listener != null && placements().containsKey(placeId);
    }

    public static void openGSpace(String placeId) {
        post(() -> {
            if (listener != null) {
                if (!placements().containsKey(placeId)) {
                    listener.onGSpaceOpenFailed(placeId, new Error(-1, "no such placement"));
                    return;
                }
                listener.onGSpaceOpen(placeId);
                pendingOrders.add(new GSpaceReward.GSpaceOrder(placements().get(placeId)));
                listener.onGSpaceClose(placeId);
            }
        });
    }

    public static void queryGSpaceRewards(QueryGSpaceRewardsCallback callback) {
        post(() -> callback.onGetGSRewards(new GSpaceReward(new ArrayList<>(pendingOrders))));
    }

    public static void notifyGSPubTaskPayout(List<GSpaceReward.GSpaceOrder> orders, GSPubTaskPayoutCallback callback) {
        List<GSpaceReward.GSpaceOrder> paid = new ArrayList<>(orders);
        post(() -> {
            pendingOrders.removeAll(paid);
            callback.onGSPubTaskPayoutSuccess();
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public interface SpinListener {
        void onInitSuccess();

        void onInitFailed(Error error);

        void onIconReady(String placeId);

        void onIconLoadFailed(String placeId, Error error);

        void onIconShowFailed(String placeId, Error error);

        void onIconClick(String placeId);

        void onOfferWallOpen(String placeId);

        void onOfferWallOpenFailed(String placeId, Error error);

        void onOfferWallClose(String placeId);

        void onInteractiveOpen(String placeId);

        void onInteractiveOpenFailed(String placeId, Error error);

        void onInteractiveClose(String placeId);

        void onGSpaceOpen(String placeId);

        void onGSpaceOpenFailed(String placeId, Error error);

        void onGSpaceClose(String placeId);

        void onUserInteraction(String placeId, String interactionStyle);
    }

    public interface QueryGSpaceRewardsCallback {
        void onGetGSRewards(GSpaceReward reward);

        void onGetGSRewardsError(Error error);
    }

    public interface GSPubTaskPayoutCallback {
        void onGSPubTaskPayoutSuccess();

        void onGSPubTaskPayoutError(Error error);
    }
}
