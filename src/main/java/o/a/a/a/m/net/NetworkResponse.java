package o.a.a.a.m.net;

/**
 * Holds either a parsed result or an error.
 */
public class NetworkResponse<T> {

  /** Callback interface for delivering parsed responses. */
  public interface SuccessListener<T> {
    /** Called when a response is received. */
    void onResponse(T response);
  }

  /** Callback interface for delivering errors. */
  public interface ErrorListener {
    /** Called when an error occurs. */
    void onError(NetworkException error);
  }


  /** Returns a successful response containing the parsed result. */
  public static <T> NetworkResponse<T> success(T result, ResponseCache.Entry cacheEntry) {
    return new NetworkResponse<T>(result, cacheEntry);
  }

  /** Returns a failed response holding the given error. */
  public static <T> NetworkResponse<T> failure(NetworkException error) {
    return new NetworkResponse<T>(error);
  }

  /** Parsed response, or null in the case of error. */
  public final T result;

  /** Cache metadata for this response, or null in the case of error. */
  public final ResponseCache.Entry cacheEntry;

  /** Error, or null in the case of success. */
  public final NetworkException error;

  /**
   * Mutable and false by default. Nothing in this class sets it.
   */
  public boolean intermediate = false;

  /**
   * Returns whether this response is considered successful.
   */
  public boolean isSuccess() {
    // Decided only by error, so a success holding a null result still counts as success.
    return error == null;
  }

  public NetworkResponse(T result, ResponseCache.Entry cacheEntry) {
    this.result = result;
    this.cacheEntry = cacheEntry;
    this.error = null;
  }

  public NetworkResponse(NetworkException error) {
    this.result = null;
    this.cacheEntry = null;
    this.error = error;
  }
}
