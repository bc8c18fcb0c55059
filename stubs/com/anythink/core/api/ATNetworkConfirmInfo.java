// Stand-in for TopOn (AnyThink): a download confirmation request (none is made here).
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
