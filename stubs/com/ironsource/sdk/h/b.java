// Stand-in for IronSource's controller manager: holds the store of per-controller data that b$1 writes to (declares no anonymous class, since b$1 is taken).
package com.ironsource.sdk.h;

public class b {
    public final d d = new d();
}
