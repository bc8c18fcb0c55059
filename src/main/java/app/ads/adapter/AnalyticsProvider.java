/*
 * Holds one shared EventSender, an AnalyticsImpl by default; the public field can be reassigned.
 */
package app.ads.adapter;

public class AnalyticsProvider {

    public static EventSender instance = new AnalyticsImpl();

    public static EventSender getInstance() {
        return instance;
    }
}
