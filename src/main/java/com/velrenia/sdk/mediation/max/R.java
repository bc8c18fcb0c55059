package com.velrenia.sdk.mediation.max;

public final class R {
    private R() {
    }

    public static String getAdUnitName(float f, long value, double d) {
        return "iugx";
    }

    public static String getVersion() {
        return "swlrd";
    }

    public static String getTagName(long value) {
        return "fkoa";
    }

    public static double getScale(int i) {
        return 0.8581623575351388d;
    }
}
