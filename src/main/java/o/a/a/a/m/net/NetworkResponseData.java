/*
 * Holds one HTTP response: its status code, body bytes, headers, not-modified flag and network
 * time. Headers are kept both as a map and as a list. Each constructor fills whichever form is
 * missing by converting the other, and all of them end in the six-argument constructor. Null
 * header input stays null in both forms, and empty input becomes an empty immutable collection.
 */
package o.a.a.a.m.net;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 用于封装http请求返回的数据(body和header)
 */
public class NetworkResponseData {

  public NetworkResponseData(int statusCode, byte[] data, boolean notModified, long networkTimeMs,
                             List<Header> headerList) {
    // The list is turned into a case-insensitive map, so lookups such as "content-type" match
    // "Content-Type".
    this(statusCode, data, toHeaderMap(headerList), headerList, notModified, networkTimeMs);
  }

  @Deprecated
  public NetworkResponseData(int statusCode, byte[] data, Map<String, String> headers,
                             boolean notModified, long networkTimeMs) {
    // The list is built from the map's entries in the map's iteration order.
    this(statusCode, data, headers, toHeaderList(headers), notModified, networkTimeMs);
  }

  @Deprecated
  public NetworkResponseData(byte[] data, Map<String, String> headers) {
    // These defaults are status 200, a not-modified flag of false and a network time of 0.
    this(200, data, headers, false, 0);
  }

  public NetworkResponseData(int statusCode, byte[] data, Map<String, String> headers,
                             List<Header> headerList, boolean notModified, long networkTimeMs) {
    this.data = data;
    // The map is stored as given and is not wrapped in an unmodifiable view, unlike headerList.
    this.headers = headers;
    if (headerList == null) {
      this.headerList = null;
    } else {
      //we store headerList as unmodifiable list because ensures list is immutable.
      this.headerList = Collections.unmodifiableList(headerList);
    }
    this.notModified = notModified;
    this.statusCode = statusCode;
    this.networkTimeMs = networkTimeMs;
  }

  public final int statusCode;

  public final long networkTimeMs;

  public final byte[] data;

  public final Map<String, String> headers;

  public final List<Header> headerList;

  public final boolean notModified;


  /**
   * Transforms list of {@link Header} to a map.
   */
  public static Map<String, String> toHeaderMap(List<Header> headers) {
    if (headers == null) {
      return null;
    }
    // An empty list maps to the shared immutable empty map, so callers cannot add to it.
    if (headers.isEmpty()) {
      return Collections.emptyMap();
    }
    // Duplicate names collapse into one entry that keeps the first spelling and the last value.
    // For example, "Set-Cookie: a" followed by "set-cookie: b" leaves the key Set-Cookie with the
    // value b.
    Map<String, String> headersMap = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    for (Header header : headers) {
      headersMap.put(header.getName(), header.getValue());
    }
    return headersMap;
  }

  /**
   * Transforms map of headers to a list if is not null.
   */
  public static List<Header> toHeaderList(Map<String, String> headers) {
    if (headers == null) {
      return null;
    }
    if (headers.isEmpty()) {
      // An empty map likewise yields the shared immutable empty list.
      return Collections.emptyList();
    }

    List<Header> headerList = new ArrayList<Header>(headers.size());
    for (Map.Entry<String, String> entry : headers.entrySet()) {
      headerList.add(new Header(entry.getKey(), entry.getValue()));
    }
    return headerList;
  }

}
