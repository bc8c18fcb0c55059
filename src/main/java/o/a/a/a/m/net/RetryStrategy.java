package o.a.a.a.m.net;

/**
 * The timeout of a request and what happens when it times out.
 */
public interface RetryStrategy {

  int getCurrentTimeout();

  int getRetryCount();

  /** Prepares the next attempt, or throws the error when no attempt is left. */
  void retry(NetworkException error) throws NetworkException;
}
