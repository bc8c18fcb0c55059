/*
 * Supplies extra JSON payload and a name; AnalyticsHelper uses the name as its collector endpoint.
 */
package o.a.a.a.callback;

import org.json.JSONObject;

public interface PayloadProvider {

    void prepare();

    JSONObject getPayload();

    String getPayloadName();
}
