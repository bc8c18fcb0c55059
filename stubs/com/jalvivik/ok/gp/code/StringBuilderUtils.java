// Stand-in for OkSpin's string helper: starts a StringBuilder with the given text.
package com.jalvivik.ok.gp.code;

public class StringBuilderUtils {
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
