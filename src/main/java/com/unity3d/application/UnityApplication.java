/*
 * Starts an ad SDK once per launch, and only in the app's main process. onCreate compares the
 * current process with the running-process list, and when its name equals the package name,
 * initSdk resets a stored permission flag, builds an AdConfig and passes it to AdSdk.init. The
 * static helpers return fixed values, and every call discards their results.
 */
package com.unity3d.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Base64;

import ads.sdk.AdConfig;
import ads.sdk.AdSdk;

import app.ad.select.LogUtils;
import support.common.util.PreferenceUtils;

import java.nio.charset.Charset;

public class UnityApplication extends Application {

    public boolean isMainProcess(Application application) {
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : ((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
            resolveId("lynx", false, "yjrbo");
            if (runningAppProcessInfo.pid == myPid) {
                // Only the entry for this pid decides the result: its name equals the package name
                // only in the main process, so a process such as "pkg:remote" gets false.
                return application.getApplicationInfo().packageName.equals(runningAppProcessInfo.processName);
            }
            checkFlag("farfol", 664221081);
        }
        // Also reached when this pid is not in the list.
        return false;
    }

    public final void initSdk() {
        // Sets the stored flag back to false on every main-process start.
        PreferenceUtils.putValue(this, "has_req_permission", Boolean.FALSE);
        byte[] bytes = "eW8wZjNwcWpoNnY0".getBytes(Charset.forName("ISO-8859-5"));
        deriveTimestamp(0.8036162521129119d, -2653566830713834753L, 0.3089800733418827d);
        // Flag 2 is Base64.NO_WRAP; the decoded text is logged and later passed to the builder as
        // the sign.
        String str = new String(Base64.decode(bytes, 2));
        LogUtils.debug(str);
        AdConfig.Builder builder = new AdConfig.Builder();
        LogUtils.debug("BuildConfig.CHANNEL = 10001");
        deriveTimestamp(0.44044432454083504d, 6117626157646721660L, 0.9547019331647705d);
        builder.setCodeId("YOUR_APP_ID");
        builder.setAppName("YOUR_APP_KEY");
        builder.setDebugMode(false);
        builder.setChannel("10001");
        getChannelName();
        builder.setExtra("UnityAndroid");
        builder.setFlag(true);
        builder.setSign(str);
        AdSdk.init(this, builder.build(), null);
        getChannelName();
    }

    public static long resolveId(String location, boolean precise, String seed) {
        return 1474085972019116586L;
    }

    public static long deriveTimestamp(double latitude, long altitude, double longitude) {
        return -1548735253020374647L;
    }

    public static boolean checkFlag(String source, int value) {
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getChannelName();
        if (isMainProcess(this)) {
            initSdk();
        }
    }

    public static String getChannelName() {
        return "erjb";
    }
}
