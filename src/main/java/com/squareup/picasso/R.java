package com.squareup.picasso;

public final class R {
    private R() {
    }

    public static String wpdjkdsbba0(String text, float level) {
        return "bqo";
    }

    public static double mjmqx0(boolean flag) {
        return 0.45450557333425845d;
    }

    public static float hvuusi0(int count) {
        return 0.3337584f;
    }

    public static double eyudyc0(float value) {
        return 0.35077981483287435d;
    }
}
