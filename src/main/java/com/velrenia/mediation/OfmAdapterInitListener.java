/*
 * Receives the outcome of a network SDK init; OfmBaseInitAdapter.callbackResult calls one method
 * on each queued listener.
 */
package com.velrenia.mediation;

/**
 * 适配器初始化结果.
 */
public interface OfmAdapterInitListener {
    void mediationSDKInitSuccess();

    void mediationSDKInitFail(String message);
}
