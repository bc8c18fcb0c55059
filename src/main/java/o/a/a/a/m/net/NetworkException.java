/*
 * An Exception that may carry the server's NetworkResponseData and a mutable network time.
 * networkTimeMs starts at 0 until setNetworkTimeMs is called.
 */
package o.a.a.a.m.net;

public class NetworkException extends Exception {

  private long networkTimeMs;

  public long getNetworkTimeMs() {
    return networkTimeMs;
  }

  public NetworkException() {
    networkResponse = null;
  }

  public void setNetworkTimeMs(long networkTimeMs) {
    this.networkTimeMs = networkTimeMs;
  }

  /**
   * This is the only constructor that stores a response; every other one sets networkResponse to
   * null.
   */
  public NetworkException(NetworkResponseData response) {
    networkResponse = response;
  }

  public NetworkException(String exceptionMessage) {
    super(exceptionMessage);
    networkResponse = null;
  }

  public NetworkException(String exceptionMessage, Throwable reason) {
    super(exceptionMessage, reason);
    networkResponse = null;
  }

  public NetworkException(Throwable cause) {
    super(cause);
    networkResponse = null;
  }

  public final NetworkResponseData networkResponse;
}
