/*
 * Callbacks that report whether SDK start-up succeeded or failed, with a message on failure.
 */
package ads.sdk;

public interface SdkInitListener {
    void onQfqInitSucceed();

    void onQfqInitFailed(String msg);
}
