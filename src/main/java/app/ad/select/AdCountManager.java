package app.ad.select;

import com.tencent.mmkv.MMKV;

/**
 * Today's counters by key, kept in MMKV; a new day starts them again at 0.
 */
public class AdCountManager {

    public static int getCount(String key) {
        return MMKV.defaultMMKV().decodeInt(todayKey(key), 0);
    }

    public static void increment(String key) {
        MMKV.defaultMMKV().encode(todayKey(key), getCount(key) + 1);
    }

    private static String todayKey(String key) {
        return DateUtils.today() + "_" + key;
    }
}
