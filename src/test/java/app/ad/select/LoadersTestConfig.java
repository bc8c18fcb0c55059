package app.ad.select;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Field;
import java.util.Map;

import ad.tracking.AdConfigResponse;
import app.qfq.manager.QfqAdManager;

/** Puts an ad config in the manager, as its fetch from the game's server does, on a clean store. */
public class LoadersTestConfig {
    public static void use(String modelJson) throws Exception {
        AdConfigResponse response = new Gson().fromJson("{\"status\":0,\"model\":" + modelJson + "}", AdConfigResponse.class);
        Field field = QfqAdManager.class.getDeclaredField("adConfig");
        field.setAccessible(true);
        field.set(QfqAdManager.getInstance(), response.getModel());
        Field values = MMKV.class.getDeclaredField("values");
        values.setAccessible(true);
        ((Map<?, ?>) values.get(MMKV.defaultMMKV())).clear();
        AdSelector.cachedAds.clear();
    }
}
