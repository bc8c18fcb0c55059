/*
 * Wraps an IdentifierHelper callback as an IIdentifierListener, holding it in a public final field
 * that the constructor sets once.
 */
package app.identifier;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.jalvivik.ok.gp.code.IdentifierHelper;

public final class OaidListener implements IIdentifierListener {
    public final IdentifierHelper.IdentifierCallback callback;
    public OaidListener(IdentifierHelper.IdentifierCallback callback) { this.callback = callback; }

}
