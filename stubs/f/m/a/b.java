// Stand-in for the install-referrer component that ConversionTracker.startInstallReferrer calls by
// reflection (Google Play's install referrer service can't be had here): it answers with what the
// PackageManager says of this install, the installer package and the first install time.
package f.m.a;

import android.content.Context;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

public class b {
    public static void startConnection(Context context, b$a listener) {
        JSONObject data = new JSONObject();
        try {
            PackageManager packageManager = context.getPackageManager();
            data.put("installerPackage", JSONObject.wrap(packageManager.getInstallerPackageName(context.getPackageName())));
            data.put("firstInstallTime", packageManager.getPackageInfo(context.getPackageName(), 0).firstInstallTime);
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            e.printStackTrace();
        }
        listener.onConversionData(data);
    }
}
