package com.velrenia.core.api.adinfo;

/**
 * Ad info handed to a successful load.
 */
public interface IFilledAdInfo extends IBaseAdInfo {
}
