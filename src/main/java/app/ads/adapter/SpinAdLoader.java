/*
 * Bridges OkSpin's global listener to per-placement callbacks. Callers register a ResultCallback
 * for loading and an InteractionAdListener for showing under a placement id. init installs one
 * SpinListener that looks up the matching callback by the id in each event. Icon ready and icon
 * load failure go to the load map; show failures, clicks, and opens and closes of the offer wall,
 * interactive and GSpace views go to the show map. Events for ids with no entry are logged or
 * ignored, and init must run before any event reaches these maps.
 */
package app.ads.adapter;

import android.util.Log;

import com.jalvivik.ok.gp.OkSpin;
import com.jalvivik.ok.gp.utils.Error;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import ads.sdk.InteractionAdLoader.InteractionAdListener;
import ads.sdk.InteractionAdLoader.ResultCallback;

public class SpinAdLoader {

    /**
     * Holds the listener from the latest init call; calling init again builds a new one and
     * registers it with OkSpin.
     */
    public static OkSpin.SpinListener spinListener;

    /**
     * 保存 展示广告 的活着的 接口
     */
    public static Map<String, InteractionAdListener> showCallbacks = new ConcurrentHashMap<>();

    /**
     * Returns the live map, not a copy.
     */
    public static Map<String, InteractionAdListener> getShowCallbacks() {
        return showCallbacks;
    }

    public static void putShowCallback(String placeId, InteractionAdListener interactionAdListener) {
        // Keeps one listener per placement id, with the newer replacing the older.
        // ConcurrentHashMap rejects null values, so a null listener throws NullPointerException at
        // the put, after the old entry has already been removed. Entries are never removed after
        // events in this class, so a listener keeps receiving events for its id.
        showCallbacks.remove(placeId);
        showCallbacks.put(placeId, interactionAdListener);
    }

    /**
     * 保存 加载广告 的活着的 接口
     */
    public static Map<String, ResultCallback> loadCallbacks = new ConcurrentHashMap<>();

    /**
     * Records placement ids whose icon reported ready, with the id as both key and value.
     */
    public static Map<String, String> iconKeys = new ConcurrentHashMap<>();


    /**
     * Returns the live map, like getShowCallbacks.
     */
    public static Map<String, ResultCallback> getLoadCallbacks() {
        return loadCallbacks;
    }

    public static void putLoadCallback(String placeId, ResultCallback iconListener) {
        // Same replace rule as putShowCallback, applied to the load map.
        loadCallbacks.remove(placeId);
        loadCallbacks.put(placeId, iconListener);
    }

    public static void init() {


        spinListener = new OkSpin.SpinListener() {

            @Override
            public void onIconReady(String placeId) {
                Log.d("QfqSpinAdLoader", "onIconReady: " + placeId);
                // An icon counts as ready only for ids with a registered load callback; ready
                // events for other ids are logged and dropped without touching iconKeys.
                if (getLoadCallbacks().containsKey(placeId)) {
                    iconKeys.put(placeId, placeId);
                    ResultCallback iconListener = getLoadCallbacks().get(placeId);
                    Objects.requireNonNull(iconListener).onSuccess();
                }
            }

            @Override
            public void onIconLoadFailed(String placeId, Error error) {
                Log.d("QfqSpinAdLoader", "onIconLoadFailed: " + placeId);
                if (getLoadCallbacks().containsKey(placeId)) {
                    ResultCallback iconListener = getLoadCallbacks().get(placeId);
                    // The OkSpin error is split into code and message, and the load callback stays
                    // registered after both success and failure.
                    Objects.requireNonNull(iconListener).onError(error.getCode(), error.getMsg());
                }
            }

            @Override
            public void onIconShowFailed(String placeId, Error error) {
                Log.d("QfqSpinAdLoader", "onIconShowFailed: " + placeId);
                // Every show-side failure maps to the listener's onError, whether the icon, offer
                // wall, interactive view or GSpace failed to show.
                if (getShowCallbacks().containsKey(placeId)) {
                    InteractionAdListener interactionAdListener = getShowCallbacks().get(placeId);
                    Objects.requireNonNull(interactionAdListener).onError(error.getCode(), error.getMsg());
                }
            }

            @Override
            public void onIconClick(String placeId) {
                Log.d("QfqSpinAdLoader", "onIconClick: " + placeId);
                if (getShowCallbacks().containsKey(placeId)) {
                    InteractionAdListener interactionAdListener = getShowCallbacks().get(placeId);
                    Objects.requireNonNull(interactionAdListener).onAdClicked();
                }
            }

            @Override
            public void onOfferWallOpen(String placeId) {
                Log.d("QfqSpinAdLoader", "onOfferWallOpen: " + placeId);
                if (getShowCallbacks().containsKey(placeId)) {
                    InteractionAdListener interactionAdListener = getShowCallbacks().get(placeId);
                    // Opening the offer wall, interactive view or GSpace each counts as an ad
                    // show, and each close maps to onAdClose, so the listener cannot tell which
                    // view was involved.
                    Objects.requireNonNull(interactionAdListener).onAdShow();
                }
            }

            @Override
            public void onOfferWallOpenFailed(String placeId, Error error) {
                Log.d("QfqSpinAdLoader", "onOfferWallOpenFailed: " + placeId);
                if (getShowCallbacks().containsKey(placeId)) {
                    InteractionAdListener interactionAdListener = getShowCallbacks().get(placeId);
                    Objects.requireNonNull(interactionAdListener).onError(error.getCode(), error.getMsg());
                }
            }

            @Override
            public void onOfferWallClose(String placeId) {
                Log.d("QfqSpinAdLoader", "onOfferWallClose: " + placeId);
                if (getShowCallbacks().containsKey(placeId)) {
                    InteractionAdListener interactionAdListener = getShowCallbacks().get(placeId);
                    Objects.requireNonNull(interactionAdListener).onAdClose();
                }
            }

            @Override
            public void onInteractiveOpen(String placeId) {
                Log.d("QfqSpinAdLoader", "onInteractiveOpen: " + placeId);
                if (getShowCallbacks().containsKey(placeId)) {
                    InteractionAdListener interactionAdListener = getShowCallbacks().get(placeId);
                    Objects.requireNonNull(interactionAdListener).onAdShow();
                }
            }

            @Override
            public void onInteractiveOpenFailed(String placeId, Error error) {
                Log.d("QfqSpinAdLoader", "onInteractiveOpenFailed: " + placeId);
                if (getShowCallbacks().containsKey(placeId)) {
                    InteractionAdListener interactionAdListener = getShowCallbacks().get(placeId);
                    Objects.requireNonNull(interactionAdListener).onError(error.getCode(), error.getMsg());
                }
            }

            @Override
            public void onInteractiveClose(String placeId) {
                Log.d("QfqSpinAdLoader", "onInteractiveClose: " + placeId);
                if (getShowCallbacks().containsKey(placeId)) {
                    InteractionAdListener interactionAdListener = getShowCallbacks().get(placeId);
                    Objects.requireNonNull(interactionAdListener).onAdClose();
                }
            }

            @Override
            public void onInitFailed(Error error) {
                // Init failure and success are only logged; no registered callback hears about
                // them.
                Log.d("QfqSpinAdLoader", "onInitFailed: ");
            }

            @Override
            public void onInitSuccess() {
                Log.d("QfqSpinAdLoader", "onInitSuccess: ");
            }

            @Override
            public void onGSpaceOpen(String placeId) {
                // GSpace events go to the same show listener as the others but, unlike them, are
                // not logged.
                if (getShowCallbacks().containsKey(placeId)) {
                    InteractionAdListener interactionAdListener = getShowCallbacks().get(placeId);
                    Objects.requireNonNull(interactionAdListener).onAdShow();
                }
            }

            @Override
            public void onGSpaceOpenFailed(String placeId, Error error) {
                if (getShowCallbacks().containsKey(placeId)) {
                    InteractionAdListener interactionAdListener = getShowCallbacks().get(placeId);
                    Objects.requireNonNull(interactionAdListener).onError(error.getCode(), error.getMsg());
                }
            }

            @Override
            public void onUserInteraction(String placeId, String interactionStyle) {
                // User interactions are only logged and reach no callback.
                Log.d("QfqSpinAdLoader", "onUserInteraction: " + placeId);
            }

            @Override
            public void onGSpaceClose(String placeId) {
                if (getShowCallbacks().containsKey(placeId)) {
                    InteractionAdListener interactionAdListener = getShowCallbacks().get(placeId);
                    Objects.requireNonNull(interactionAdListener).onAdClose();
                }
            }
        };
        // Registration comes last, so OkSpin events that arrive before init reach no callback from
        // this class.
        OkSpin.setListener(spinListener);
    }
}
