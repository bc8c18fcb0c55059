package com.velrenia.sdk;

public final class R {
    private R() {
    }

    public static boolean isSupported(float f, String str) {
        return true;
    }

    public static String getLabel(float f, int i) {
        return "mnds";
    }

    public static long getDefaultDelay(float f, String str) {
        return 3805455249314394888L;
    }
}
