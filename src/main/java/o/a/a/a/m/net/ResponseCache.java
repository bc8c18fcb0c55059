package o.a.a.a.m.net;

/**
 * Cache of responses. A NetworkResponse carries the entry it was cached under, or null.
 */
public interface ResponseCache {

  /** The cache data of one response. */
  class Entry {
  }
}
