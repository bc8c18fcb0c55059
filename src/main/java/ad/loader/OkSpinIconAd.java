/*
 * Runs OkSpin icon, interactive, GSpace and reward payout flows for the ad id in the controller's
 * config. show, setAdListener and load register the caller's listener with SpinAdLoader under that
 * ad id, then ask OkSpin to show or open the matching unit. setResultCallback starts an icon load
 * only for the first callback registered for that id. setNotifyListener asks OkSpin for pending
 * reward orders, keeps those whose reward id matches a configured reward code, adds up their
 * amounts and sends them as one payout. The pending list and amount are reset after either payout
 * outcome or after a query error, and analytics events are sent at each step.
 */
package ad.loader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jalvivik.ok.gp.OkSpin;
import com.jalvivik.ok.gp.model.GSpaceReward;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import ads.sdk.InteractionAdLoader;
import app.ads.adapter.AnalyticsHelper;
import app.ads.adapter.SpinAdLoader;
import ad.tracking.AdConfigResponse;
import ad.tracking.AdInfo;
import ad.tracking.AdSlot;
import app.qfq.manager.QfqAdManager;

/**
 * OKSpin icon, interactive and GSpace ad loader
 */
public class OkSpinIconAd extends BaseAdController implements InteractionAdLoader {
    /**
     * The query callback fills this list and the payout callbacks read it; it is cleared after
     * either payout outcome or after a query error.
     */
    public List<GSpaceReward.GSpaceOrder> pendingOrders = new ArrayList<>();
    /**
     * This is the sum of the configured amounts of the matched orders, and it is handed to
     * onNotifySuccess.
     */
    public int pendingAmount = 0;

    public OkSpinIconAd(AdSlot adSlot, AdInfo config, Activity activity) {
        super(adSlot, config, activity, false);
        // OkSpin's events reach the loaders through the listener SpinAdLoader registers.
        if (SpinAdLoader.spinListener == null) {
            // init is skipped once SpinAdLoader's static spinListener has been set, so later
            // controllers reuse the same registration.
            SpinAdLoader.init();
        }
    }

    @Override
    public void setNotifyListener(final NotifySuccessListener listener) {
        // 1.上报查询
        reportQuery();

        // The query event is sent even without a listener, and nothing else happens in that case.
        if (listener == null) return;

        AdConfigResponse.NewInteractiveConfig config = QfqAdManager.getInstance().findNewInteractiveConfig(0);
        // A null or empty reward config gives error -1, and OkSpin is never queried.
        if (config == null || config.getRewardConfig() == null || config.getRewardConfig().isEmpty()) {
            listener.onError(-1, "RewardConfig is null");
            return;
        }

        // 2.查询OkSpin的待推送列表
        OkSpin.queryGSpaceRewards(new OkSpin.QueryGSpaceRewardsCallback() {
            @Override
            public void onGetGSRewards(GSpaceReward gSpaceReward) {
                if (gSpaceReward.getOrders() != null) {
                    for (GSpaceReward.GSpaceOrder order : gSpaceReward.getOrders()) {
                        for (int i = 0; i < config.getRewardConfig().size(); i++) {
                            // Each order is counted at most once because of the break, and orders
                            // with no matching code are dropped. Example: codes A (amount 10) and
                            // B (5) with orders A, A, C give two kept orders and pendingAmount 20.
                            if (config.getRewardConfig().get(i).getRewardCode().equals(order.getRewardId())) {
                                // 2.1本地构建待推送订单列表
                                pendingAmount += config.getRewardConfig().get(i).getAmount();
                                pendingOrders.add(order);
                                // Leaving the inner loop after the first match stops a code that
                                // appears twice in the config from adding the amount twice.
                                break;
                            }
                        }
                    }
                }

                // 3.上报OkSpin的查询结果
                reportOrderIds();

                // 4.推送Payout
                notifyPayout(listener);
            }

            @Override
            public void onGetGSRewardsError(com.jalvivik.ok.gp.utils.Error error) {
                // The caller gets OkSpin's own code and message, and the pending state is reset so
                // that the next query starts from zero.
                listener.onError(error.getCode(), error.getMsg());
                // 清理待推送订单列表
                pendingAmount = 0;
                pendingOrders.clear();
            }
        });
    }

    public void notifyPayout(final NotifySuccessListener listener) {
        // 1.上报发送payout
        reportNotify();

        // reportNotify runs before this check, so the ids and amount are logged even when no
        // payout is sent.
        if (listener == null) return;

        if (pendingOrders == null) {
            return;
        }

        // 2.发送payout
        OkSpin.notifyGSPubTaskPayout(pendingOrders, new OkSpin.GSPubTaskPayoutCallback() {
            @Override
            public void onGSPubTaskPayoutError(com.jalvivik.ok.gp.utils.Error error) {
                listener.onError(error.getCode(), error.getMsg());
                pendingAmount = 0;
                pendingOrders.clear();
            }

            @Override
            public void onGSPubTaskPayoutSuccess() {
                // 3.上报payout成功
                reportNotifySuccess();
                // The amount is read before the reset, so the listener receives the matched total.
                listener.onNotifySuccess(pendingAmount);
                pendingAmount = 0;
                pendingOrders.clear();
            }
        });
    }

    public final void reportNotify() {
        List<String> ids = new ArrayList<>();
        if (pendingOrders != null) {
            for (GSpaceReward.GSpaceOrder order : pendingOrders) {
                // The reward ids are collected, not any order id.
                ids.add(order.getRewardId());
            }
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // The ids are stored as the list's string form, for example "[r1, r2]", not as a JSON
            // array; a JSON error skips the event without failing.
            jsonObject.put("ids", ids.toString());
            jsonObject.put("amount", pendingAmount);
            AnalyticsHelper.trackEvent("okSpinNotify", jsonObject);
        } catch (Exception ignored) {}
    }

    public final void reportNotifySuccess() {
        try {
            JSONObject jsonObject = new JSONObject();
            AnalyticsHelper.trackEvent("okSpinNotifySuccess", jsonObject);
        } catch (Exception ignored) {}
    }

    public final void reportQuery() {
        try {
            JSONObject jsonObject = new JSONObject();
            AnalyticsHelper.trackEvent("okSpinQuery", jsonObject);
        } catch (Exception ignored) {}
    }

    public final void reportOrderIds() {
        List<String> ids = new ArrayList<>();
        if (pendingOrders != null) {
            for (GSpaceReward.GSpaceOrder order : pendingOrders) {
                ids.add(order.getRewardId());
            }
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ids", ids.toString());
            // This uses the same event name as reportQuery; only the ids field tells the two
            // apart.
            AnalyticsHelper.trackEvent("okSpinQuery", jsonObject);
        } catch (Exception ignored) {}
    }

    @Override
    public void setResultCallback(@NonNull final ResultCallback callback) {
        String adId = getConfig().getAdId();

        // Load the icon only when no load callback is registered for this ad id yet
        if (SpinAdLoader.loadCallbacks.get(adId) == null) {
            // Only the first caller for an ad id registers and starts loadIcon. Later callers get
            // onSuccess at once, whether or not that first load has finished.
            SpinAdLoader.putLoadCallback(adId, callback);
            OkSpin.loadIcon(adId);
        } else {
            callback.onSuccess();
        }
    }

    @Override
    public void show(@NonNull ViewGroup container, @NonNull InteractionAdListener listener) {
        String adId = getConfig().getAdId();

        // The listener is registered before showIcon, so OkSpin events for this id can reach it.
        SpinAdLoader.putShowCallback(adId, listener);
        final View iconView = OkSpin.showIcon(adId);
        if (iconView != null) {
            // The view is added only when it is not already a child, so repeated shows do not add
            // it twice.
            if (container.indexOfChild(iconView) == -1) {
                iconView.setLayoutParams(new ViewGroup.LayoutParams(slot.getAdWidth(), slot.getAdHeight()));
                container.addView(iconView);
            }
        } else {
            listener.onError(0, "iconView is null");
        }
    }

    @Override
    public void setAdListener(final InteractionAdListener listener) {
        String adId = getConfig().getAdId();
        SpinAdLoader.putShowCallback(adId, listener);
        // When the unit is not ready, error -1 is reported and the listener stays registered under
        // the ad id.
        if (OkSpin.isInteractiveReady(adId)) {
            OkSpin.openInteractive(adId);
        } else {
            listener.onError(-1, "Icon is not ready");
        }
    }

    @Override
    public void load(InteractionAdListener listener) {
        String adId = getConfig().getAdId();
        SpinAdLoader.putShowCallback(adId, listener);
        // GSpace follows the same path: register the listener, then open only when OkSpin reports
        // the unit ready.
        if (OkSpin.isGSpaceReady(adId)) {
            OkSpin.openGSpace(adId);
        } else {
            listener.onError(-1, "GSpace is not ready");
        }
    }
}
