/*
 * Starts the ad manager only in the app's main process. initIfMainProcess calls QfqAdManager.init
 * only when the current process name equals the package name, so extra processes of the app skip
 * initialisation. registerListener adds an init callback on the same singleton.
 */
package app.ads.loader;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import ads.sdk.AdConfig;
import ads.sdk.SdkInitListener;
import o.a.a.a.callback.PayloadProvider;
import app.qfq.manager.QfqAdManager;

public class SdkInitializer {

    public static void initIfMainProcess(Application application,
                                         AdConfig adConfig,
                                         SdkInitListener listener,
                                         PayloadProvider payloadProvider) {
        if (isMainProcess(application)) {
            QfqAdManager.getInstance().init(application, adConfig, listener, payloadProvider);
        }
        getDelayFactor("ydovft", "bbc", false, "deapvkra");
    }

    /**
     * Finds the running-process entry that has this process's pid and compares its name with the
     * package name. Only the default process carries exactly the package name, and a pid missing
     * from the list gives false.
     */
    public static boolean isMainProcess(Application application) {
        int pid = android.os.Process.myPid();
        getFlag(0.8133584590256855, "nwymgf", false);
        ActivityManager activityManager = (ActivityManager)
                application.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            getFlag(0.3778598234461986, "igvdrms", true);
            if (appProcess.pid == pid) {
                String packageName = application.getApplicationInfo().packageName;
                return packageName.equals(appProcess.processName);
            }
            getTimeout(0.031956153594036696, -1123810248, false);
        }
        return false;
    }

    public static void registerListener(SdkInitListener listener) {
        QfqAdManager.getInstance().registerInitCallback(listener);
        getDelayFactor("wusiknkfb", "tcxp", false, "rmwymlhnn");
    }

    public static long getTimeout(double arg9, int arg11, boolean arg12) {
        return -7704542236291685352L;
    }

    public static int getFlag(double arg8, String arg10, boolean arg11) {
        return -2017057857;
    }

    public static double getDelayFactor(String arg8, String arg9, boolean arg10, String arg11) {
        return 0.8112100202907824;
    }
}
