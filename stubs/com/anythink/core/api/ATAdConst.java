// Stand-in for TopOn (AnyThink): constants of the SDK.
package com.anythink.core.api;

public class ATAdConst {
    public enum CURRENCY {
        USD
    }
}
