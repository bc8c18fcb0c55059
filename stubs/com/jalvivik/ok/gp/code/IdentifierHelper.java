// Stand-in for OkSpin's identifier helper: the callback type that app.identifier.OaidListener holds.
package com.jalvivik.ok.gp.code;

public class IdentifierHelper {
    public interface IdentifierCallback {
    }
}
