// Stand-in for the AppLovin SDK: takes the user's privacy choices; its ads are not personalised, so they change nothing.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    public static void setHasUserConsent(boolean consent, Context context) {
    }

    public static void setIsAgeRestrictedUser(boolean restricted, Context context) {
    }

    public static void setDoNotSell(boolean value, Context context) {
    }
}
