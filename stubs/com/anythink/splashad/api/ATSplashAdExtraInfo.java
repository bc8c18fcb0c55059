// Stand-in for TopOn (AnyThink): details of a splash dismissal (none are kept here).
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
