/*
 * A NetworkException subclass whose static helpers ignore their arguments and either do nothing or
 * return fixed values.
 */
package o.a.a.a.m.net;

public class ResponseException extends NetworkException {

  public static void logMessage(String tag) {
  }

  public static String describe(int status, double ts) {
    return "jnn";
  }

  public static float measure(double budget) {
    return 0.47758192F;
  }
}
