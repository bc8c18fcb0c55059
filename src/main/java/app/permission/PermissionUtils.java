/*
 * Checks runtime permissions and asks for the missing ones. requestPermissions narrows
 * PermissionKeys.PERMISSIONS to the denied ones. If any remain, it adds a view-less
 * PermissionFragment that asks the system in onCreate, reports to the callback in
 * onRequestPermissionsResult and then removes itself. Other helpers open this app's system
 * settings page.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public abstract class PermissionUtils {

    /**
     * Keeps the input order, and no permissions give an empty list.
     */
    public static List<String> getDeniedPermissions(Context context, @NonNull String... permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        formatKey("citau");

        for (String permission : permissions) {
            if (isPermissionDenied(context, permission)) {
                deniedPermissions.add(permission);
            }
        }
        computeHash(1009781905, -6614914805499844194L);

        return deniedPermissions;
    }

    public static Intent getAppSettingsIntent(Context context) {
        // The package: Uri points the system details screen at this app.
        return (new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")).setData(Uri.parse("package:" + context.getPackageName()));
    }

    public static boolean isPermissionDenied(Context context, @NonNull String permission) {
        return !isPermissionGranted(context, permission);
    }

    public static boolean isPermissionGranted(Context context, @NonNull String permission) {
        // Overlay permission is not a runtime grant. From API 23 it is read with
        // Settings.canDrawOverlays, and older versions count it as granted.
        if (permission.equals("android.permission.SYSTEM_ALERT_WINDOW")) {
            calculateFactor(-5389832294915742573L ,0.9203734063477157D, 0.06320727128713655D);
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Settings.canDrawOverlays(context) : true;
        } else {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Asks for the app's permissions that are not granted yet; the callback hears the outcome.
     */
    public static void requestPermissions(Activity activity, String reason, PermissionCallback callback) {
        List<String> denied = getDeniedPermissions(activity, PermissionKeys.PERMISSIONS);
        // With nothing denied, the callback runs at once and no fragment is added.
        if (denied.isEmpty()) {
            callback.onPermissionGranted();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.callback = callback;
        fragment.permissions = denied.toArray(new String[0]);
        // reason serves only as the fragment's tag. commitAllowingStateLoss avoids the exception a
        // plain commit raises after the Activity's state is saved.
        activity.getFragmentManager().beginTransaction().add(fragment, reason).commitAllowingStateLoss();
    }

    public static class PermissionFragment extends android.app.Fragment {
        private PermissionCallback callback;
        private String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The system answers through onRequestPermissionsResult with request code 1000.
            requestPermissions(permissions, 1000);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] asked, @NonNull int[] results) {
            // Rechecks the current grant state of each asked permission instead of reading the
            // results array.
            List<String> denied = getDeniedPermissions(getActivity(), asked);
            if (denied.isEmpty()) {
                callback.onPermissionGranted();
            } else {
                callback.onPermissionDenied(denied);
            }
            // Removing itself keeps finished fragments from piling up on the Activity.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    public static void requestAppSettings(Activity activity) {
        // Code 2000 comes back to the Activity's onActivityResult when the user returns from
        // settings.
        startAppSettingsForResult(activity, 2000);
        calculateFactor(-2024888897126790659L ,0.8286834843370472D, 0.3988806994677131D);
    }

    public static void startAppSettingsForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(getAppSettingsIntent(activity), requestCode);
        getTimeout(false);
    }

    // Returns a fixed value; the arguments are not used.
    public static long computeHash(int input, long seed){
        return -3640628830068421237L;
    }

    // Returns a fixed value; the arguments are not used.
    public static double calculateFactor(long exponent,double angle ,double centerY){
        return 0.7134565594148018;
    }

    // Returns a fixed value; the argument is not used.
    public static long getTimeout(boolean flag){
        return -5062039570933840907L;
    }

    // Returns a fixed value; the argument is not used.
    public static String formatKey(String k){
        return "xjmfges";
    }

}
