package com.velrenia.core.api.adinfo;

/**
 * Ad info of a cached ad; the ready flag tells whether it can be shown.
 */
public interface ICacheAdInfo extends IBaseAdInfo {
    boolean isReadyFlag();
}
