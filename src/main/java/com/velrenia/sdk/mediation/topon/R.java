package com.velrenia.sdk.mediation.topon;

public final class R {
    private R() {
    }

    public static double getRatio(String str) {
        return 0.8259814171322526d;
    }

    public static void logEvent(String str, boolean flag, String str2, float f) {
    }

    public static int getCode() {
        return 2115983510;
    }

    public static float convertToFloat(double d) {
        return 0.004588008f;
    }
}
