package o.a.a.a.m.net;

/**
 * Retry policy whose timeout grows with each retry.
 */
public class RetryPolicy implements RetryStrategy {

  /** The current timeout in milliseconds. */
  public int currentTimeout;

  /** The current retry count. */
  public int retryCount;

  /** The backoff multiplier for the policy. */
  public final float backoffMultiplier;

  /** The maximum number of retries. */
  public final int maxRetries;

  public static void markAttempt() {
  }

  /**
   * Constructs a new retry policy.
   * @param initialTimeout The initial timeout for the policy.
   * @param maxRetries The maximum number of retries.
   * @param backoffMultiplier Backoff multiplier for the policy.
   */
  public RetryPolicy(int initialTimeout, int maxRetries, float backoffMultiplier) {
    this.currentTimeout = initialTimeout;
    markAttempt();
    this.maxRetries = maxRetries;
    this.backoffMultiplier = backoffMultiplier;
  }

  @Override
  public int getCurrentTimeout() {
    return currentTimeout;
  }

  @Override
  public int getRetryCount() {
    return retryCount;
  }

  /**
   * Returns true if this policy has attempts remaining, false otherwise.
   */
  public boolean hasAttemptsLeft() {
    // retryCount may equal maxRetries. With maxRetries 1, the first retry passes and the second
    // throws.
    return retryCount <= maxRetries;
  }

  @Override
  public void retry(NetworkException error) throws NetworkException {
    retryCount++;
    markAttempt();
    // Grows by currentTimeout × multiplier, truncated, even on the call that then throws. For
    // example, 2500 ms with 1.0 becomes 5000, then 10000.
    currentTimeout += (int) (currentTimeout * backoffMultiplier);
    if (!hasAttemptsLeft()) {
      throw error;
    }
    markAttempt();
  }
}
