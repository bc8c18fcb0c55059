/*
 * Reports whether TopOn is still loading a placement. It reads "plid" from the map, builds a fresh
 * ad object of the type that adType selects, and asks that object for its status. It returns false
 * for an empty placement, an unrecognized adType, a null status, or any throwable.
 */
package com.velrenia.ofm_mediation_adapter.topon;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.nativead.api.ATNative;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.splashad.api.ATSplashAd;

import java.util.Map;

public class TopOnUtil {
    public static boolean isLoading(Context context, Map<String, Object> map, String adType) {
        // Any exception raised while building the ad objects or querying them is swallowed, and
        // the method returns false.
        try {
            String placementId = "";
            try {
                // A non-String plid throws, is caught, and leaves placementId empty.
                placementId = (String) map.get("plid");
            } catch (Throwable th) {
            }
            if (!TextUtils.isEmpty(placementId)) {
                ATAdStatusInfo aTAdStatusInfo = null;
                // Starts at a value no case in the second switch matches, so an unrecognized
                // adType leaves the status null and the result false.
                char c = 65535;
                // The hashCode of a one-character string is its char code, so "0" to "4" give 48
                // to 52, and equals guards each match. For example, "4" gives 52, then c = 4,
                // which selects the splash branch.
                switch (adType.hashCode()) {
                    case 48:
                        if (adType.equals("0")) {
                            c = 0;
                            break;
                        }
                        break;
                    case 49:
                        if (adType.equals("1")) {
                            c = 1;
                            break;
                        }
                        break;
                    case 50:
                        if (adType.equals("2")) {
                            c = 2;
                            break;
                        }
                        break;
                    case 51:
                        if (adType.equals("3")) {
                            c = 3;
                            break;
                        }
                        break;
                    case 52:
                        if (adType.equals("4")) {
                            c = 4;
                            break;
                        }
                        break;
                }
                switch (c) {
                    case 0:
                        // Each branch builds a new object only to query its status, passing null
                        // where a listener would go.
                        aTAdStatusInfo = new ATNative(context, placementId, null).checkAdStatus();

                        break;
                    case 1:
                        aTAdStatusInfo = new ATRewardVideoAd(context, placementId).checkAdStatus();
                        break;
                    case 2:
                        // For the banner, the placement is set through a setter rather than the
                        // constructor.
                        ATBannerView bannerView = new ATBannerView(context);
                        bannerView.setPlacementId(placementId);
                        aTAdStatusInfo = bannerView.checkAdStatus();
                        break;
                    case 3:
                        aTAdStatusInfo = new ATInterstitial(context, placementId).checkAdStatus();
                        break;
                    case 4:
                        aTAdStatusInfo = new ATSplashAd(context, placementId, null).checkAdStatus();
                        break;
                }
                // Only a non-null status that reports it is still loading gives true.
                if (aTAdStatusInfo != null && aTAdStatusInfo.isLoading()) {
                    return true;
                }
            }
        } catch (Throwable th2) {
        }
        return false;
    }
}
