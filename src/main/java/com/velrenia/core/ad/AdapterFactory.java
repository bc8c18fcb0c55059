package com.velrenia.core.ad;

import com.velrenia.mediation.OfmBaseFormatAdapter;

/**
 * 反射创建适配器; null when the class is missing or is no format adapter.
 */
public final class AdapterFactory {

    public static OfmBaseFormatAdapter createAdapter(String className) {
        try {
            return (OfmBaseFormatAdapter) Class.forName(className).newInstance();
        } catch (Throwable e) {
            return null;
        }
    }
}
