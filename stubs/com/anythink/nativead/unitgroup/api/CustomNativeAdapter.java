// Stand-in for TopOn (AnyThink): the base of a custom native network adapter; it hands its CustomNativeAd to mLoadListener.
package com.anythink.nativead.unitgroup.api;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomNativeAdapter extends ATBaseAdAdapter {
}
