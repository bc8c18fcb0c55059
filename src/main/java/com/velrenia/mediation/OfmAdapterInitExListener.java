package com.velrenia.mediation;

/**
 * An init listener that is also told when the network was initialized before.
 */
public interface OfmAdapterInitExListener extends OfmAdapterInitListener {
    void onAlreadyInitialized();
}
