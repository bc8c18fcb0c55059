// Stand-in for the Adjust SDK: told when the attribution is known.
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
