// Stand-in for IronSource's load error: a code and a message.
package com.ironsource.sdk.g;

public class e_2 {
    public final int code;
    public final String message;

    public e_2(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
