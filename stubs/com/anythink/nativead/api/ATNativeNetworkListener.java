// Stand-in for TopOn (AnyThink): the load listener ATNative takes (no load is asked of it here).
package com.anythink.nativead.api;

public interface ATNativeNetworkListener {
}
