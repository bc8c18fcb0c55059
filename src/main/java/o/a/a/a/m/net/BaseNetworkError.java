package o.a.a.a.m.net;

/**
 * A request that failed on the way (no connection, timeout) rather than with a server reply.
 */
public class BaseNetworkError extends NetworkException {

  public BaseNetworkError() {
  }

  public BaseNetworkError(Throwable cause) {
    super(cause);
  }
}
