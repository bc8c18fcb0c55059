/*
 * Forwards both callback events to a delegate, and on the single-argument event also hands the
 * controller's name and a current-time JSON record to the owner's d.c.
 */
package com.ironsource.sdk.h;

import org.json.JSONObject;

public final class b$1 implements com.ironsource.sdk.k.c {
    public b t;
    public com.ironsource.sdk.k.c s;

    public b$1(b owner, com.ironsource.sdk.k.c delegate) {
        this.t = owner;
        this.s = delegate;
    }

    @Override
    public final void a(c controller) {
        // The delegate is notified first, so an exception while building or handing over the
        // record below cannot block it; such exceptions are caught and only printed.
        this.s.a(controller);
        try {
            // Record when this controller was last referenced
            JSONObject loadedControllerData = new JSONObject() {
                {
                    put("lastReferencedTime", System.currentTimeMillis());
                }
            };
            this.t.d.c(controller.getName(), loadedControllerData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void a(c controller, com.ironsource.sdk.g.e_2 error) {
        this.s.a(controller, error);
    }
}
