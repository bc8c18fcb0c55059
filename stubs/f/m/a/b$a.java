// Stand-in for the install-referrer component's listener, f.m.a.b$a (see b.java).
package f.m.a;

import org.json.JSONObject;

public interface b$a {
    void onConversionData(JSONObject data);
}
