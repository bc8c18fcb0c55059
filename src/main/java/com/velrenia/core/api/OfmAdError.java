/*
 * An OFM error: the mediation code and message (such as "-1003") and, when a network caused it,
 * that network's own code and message.
 */
package com.velrenia.core.api;

public class OfmAdError {
    private final String errorCode;
    private final String errorMsg;
    private final String platformErrorCode;
    private final String platformErrorMsg;

    public OfmAdError(String errorCode, String errorMsg) {
        this(errorCode, errorMsg, "", "");
    }

    public OfmAdError(String errorCode, String errorMsg, String platformErrorCode, String platformErrorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.platformErrorCode = platformErrorCode;
        this.platformErrorMsg = platformErrorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getPlatformErrorCode() {
        return platformErrorCode;
    }

    public String getPlatformErrorMsg() {
        return platformErrorMsg;
    }

    @Override
    public String toString() {
        return "code:[" + errorCode + "]desc:[" + errorMsg + "]platformCode:[" + platformErrorCode + "]platformMSG:[" + platformErrorMsg + "]";
    }
}
