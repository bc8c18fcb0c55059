/*
 * A BaseNetworkError subtype with a no-argument constructor and a cause constructor. Each static
 * helper ignores its arguments and returns a fixed value, and the constructors discard what
 * markConnection returns.
 */
package o.a.a.a.m.net;

public class ConnectionError extends BaseNetworkError {

  public ConnectionError() {
    super();
    markConnection(-3773348051344113537L, 0.09220153F);
  }

  public ConnectionError(Throwable cause) {
    super(cause);
    markConnection(2308732686745552892L, 0.9459252F);
  }

  public static boolean markTimedOut(long token, boolean bias) {
    return true;
  }

  public static int markRetryable(float boost, long stamp) {
    return -1738150304;
  }

  public static int markConnection(long token, float ratio) {
    return -1477632982;
  }
}
