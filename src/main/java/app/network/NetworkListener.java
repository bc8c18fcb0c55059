package app.network;

/**
 * Told whether the device has a connection, at registration and on every change.
 */
public interface NetworkListener {
    void onConnectionChanged(boolean connected);
}
