// Stand-in for IronSource's controller load listener: told when a controller loads or fails to.
package com.ironsource.sdk.k;

import com.ironsource.sdk.g.e_2;

public interface c {
    void a(com.ironsource.sdk.h.c controller);

    void a(com.ironsource.sdk.h.c controller, e_2 error);
}
