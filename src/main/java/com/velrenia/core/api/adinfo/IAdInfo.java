package com.velrenia.core.api.adinfo;

/**
 * Ad info handed to show, click, video and close events.
 */
public interface IAdInfo extends IBaseAdInfo {
}
