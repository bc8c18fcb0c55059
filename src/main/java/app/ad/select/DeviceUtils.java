/*
 * Static helpers that read device and app identifiers, build and cache a per-install id, and run
 * small ad-related store, status bar and callback actions. getUniqueId returns the id cached under
 * the "QfqUnique" preference. Otherwise it asks resolveVipId, which hashes the Android id with a
 * usable advertising id, or falls back to a timestamp plus random suffix kept in the "system.dat"
 * download file, and then stores the result for later calls. getMacAddress chooses among three MAC
 * lookups by SDK level. fetchAdvertisingId reads the advertising id on a new thread and hands it,
 * possibly null, to a callback on that same thread.
 */
package app.ad.select;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.core.os.BuildCompat;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.tencent.mmkv.MMKV;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

import ad.tracking.AdInfo;
import app.ads.adapter.AdSdkHelper;
import app.qfq.manager.QfqAdManager;

public class DeviceUtils {
    public static boolean isAndroidQOrLater() {
        // True when the SDK level is above P (28), that is Q or later; BuildCompat serves as a
        // second check.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P || BuildCompat.isAtLeastQ();
    }

    @SuppressLint("MissingPermission")
    public static final String getImei(Context context) {
        // From Q on, the method returns an empty string without touching TelephonyManager.
        if (isAndroidQOrLater()) {
            return "";
        }
        String str = "";
        if (!PermissionChecker.hasPhoneStatePermission(context)) {
            return str;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            str = tm.getDeviceId();
            // Every path returns a non-null string, which is empty when the permission is missing,
            // the id is null or a lookup throws.
            if (str == null) {
                return "";
            }
            return str;
        } catch (SecurityException e) {
            e.printStackTrace();
            return "";
        } catch (Exception e2) {
            e2.printStackTrace();
            return str;
        }
    }

    public static boolean isEmpty(String str) {
        return str == null || str.equals("");
    }

    public static String getMacAddress(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        String strMAC = null;
        // A null context yields "", but the lookups below may still return null when they all
        // fail.
        if (context == null) {
            return "";
        }
        // Below M the Wi-Fi service is asked. At exactly M the network interface is tried, then
        // the /sys address files. Above M the interface is tried, then the Wi-Fi service.
        if (sdkInt < Build.VERSION_CODES.M) {
            strMAC = getWifiMacAddress(context);
        } else if (sdkInt == Build.VERSION_CODES.M) {
            strMAC = getInterfaceMac();
            if (TextUtils.isEmpty(strMAC)) {
                strMAC = getMacFromFiles();
            }
        } else {
            strMAC = getInterfaceMac();
            if (TextUtils.isEmpty(strMAC)) {
                strMAC = getWifiMacAddress(context);
            }
        }
        return strMAC;
    }

    public static String getInterfaceMac() {
        try {
            Enumeration<NetworkInterface> nis;
            for (nis = NetworkInterface.getNetworkInterfaces(); nis.hasMoreElements(); ) {
                NetworkInterface ni = nis.nextElement();
                // Only wlan0 and eth0 are considered, and the first one found decides the result:
                // it returns null when that interface reports no address, without trying the
                // other.
                if ("wlan0".equals(ni.getName()) || "eth0".equals(ni.getName())) {
                    byte[] mac = ni.getHardwareAddress();
                    String strMac = null;
                    if (mac == null || mac.length == 0) {
                        return null;
                    }
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < mac.length; i++) {
                        // Each byte becomes two uppercase hex digits and a colon, so bytes
                        // 0x0A,0x1B give "0A:1B:". The trailing colon is removed and the text is
                        // lowercased to "0a:1b".
                        builder.append(String.format("%02X:", new Object[]{Byte.valueOf(mac[i])}));
                    }
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    strMac = builder.toString();
                    return strMac.toLowerCase(Locale.getDefault());
                }
            }
            return null;
        } catch (Exception ex) {
            return null;
        }
    }

    public static String getWifiMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String address = "";
        if (wifi != null) {
            // Returns the address from the current connection info; the empty string is returned
            // only when the Wi-Fi service is unavailable.
            return wifi.getConnectionInfo().getMacAddress();
        }
        return address;
    }

    public static String readFirstLine(String filePath) {
        String str = null;
        BufferedReader br = null;
        FileReader fr = null;
        try {
            fr = new FileReader(filePath);
            br = new BufferedReader(new FileReader(filePath), 1024);
            // Only the first line is read; str stays null if opening or reading throws.
            str = br.readLine();
            try {
                fr.close();
            } catch (Exception e) {
            }
            try {
                br.close();
            } catch (Exception e2) {
            }
        } catch (Exception e3) {
            // On an exception, both readers are closed quietly and null is returned instead of the
            // error.
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e4) {
                }
            }
            if (fr != null) {
                try {
                    fr.close();
                } catch (Exception e5) {
                }
            }
        } catch (Throwable th) {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e6) {
                }
            }
            if (fr != null) {
                try {
                    fr.close();
                } catch (Exception e7) {
                }
            }
            // Throwables that are not Exceptions are rethrown after the readers are closed.
            throw th;
        }
        return str;
    }

    public static String getMacFromFiles() {
        String str;
        // Paths are tried in this order; the first file whose first line is non-null wins, and
        // null means none could be read.
        String[] sources = {"/sys/class/net/wlan0/address", "/sys/class/net/eth0/address", "/sys/devices/virtual/net/wlan0/address"};
        try {
            for (String path : sources) {
                str = readFirstLine(path);
                if (str != null) {
                    return str;
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    public static String resolveVipId(Context context, String gaid) {
        String uniqueId;
        // The advertising id counts only when it is non-empty and holds some character other than
        // '-' or '0'. An id made only of zeros and dashes falls through to the stored or random
        // id.
        boolean isNonZero = !StringUtils.isEmpty(gaid) && isNonZero(gaid);
        if (isNonZero) {
            // The id is "vip" plus shortMd5 of the Android id followed by the advertising id.
            return "vip" + SignUtil.shortMd5(getAndroidId(context).concat(gaid));
        }
        try {
            if (PermissionChecker.hasStoragePermission(context)) {
                DownloadFileStore fileSf = new DownloadFileStore(context);
                // With storage permission, the id is kept in "system.dat" and reused on later
                // calls; the file is written only when it is empty or missing.
                uniqueId = fileSf.readFile("system.dat");
                if (isEmpty(uniqueId)) {
                    // The id is "vip", then the 12-digit yyMMddHHmmss timestamp, then 8 random
                    // characters: 23 characters in all.
                    uniqueId = "vip" + getTimestamp() + randomString();
                    fileSf.writeFile("system.dat", uniqueId);
                }
                return uniqueId;
            }
            // Without storage permission, each call makes a new id, so callers such as getUniqueId
            // must persist it themselves.
            uniqueId = "vip" + getTimestamp() + randomString();
            return uniqueId;
        } catch (Exception e) {
            // If any step throws, the fallback is "vip" plus shortMd5 of the Android id alone.
            return "vip" + SignUtil.shortMd5(getAndroidId(context));
        }
    }

    /**
     * Receives the advertising id, or null when it could not be read.
     */
    public interface IdCallback {
        void onResult(String str);
    }


    /**
     * 获取版本号
     */
    public static String getVersionName(Context context) {
        if (context == null) {
            return null;
        }
        // Returns null for a null context or when the package lookup fails.
        PackageManager pm = context.getPackageManager();
        String result = null;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            result = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the stored unique id, creating and storing one when none exists yet.
     */
    public static String getUniqueId(Context context) {
        // The preference lookup makes later calls return the same id. Only a call that finds it
        // empty computes and stores a new one.
        String qfqUnique = PrefsHelper.getStringPref(context, "QfqUnique", null);
        if (!isEmpty(qfqUnique)) {
            return qfqUnique;
        }
        // The advertising id comes from the manager and may be empty if it has not been fetched
        // yet, which leads resolveVipId to its fallback branch.
        String gaid = QfqAdManager.getInstance().getGaid();
        String id = resolveVipId(context, gaid);
        PrefsHelper.putStringPref(context, "QfqUnique", id);
        return id;
    }

    public static String getAndroidId(Context context) {
        String androidId = null;
        try {
            // Returns null when the lookup throws.
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return androidId;
    }

    public static String randomString() {
        String str = "";
        // Eight characters are built. Math.random()*2 cast to int is 0 or 1, so each character is
        // evenly chosen between a digit 0-9 and a letter a-f, and the default branch is never
        // reached. The result looks like lowercase hex, for example "3a9f0c1e".
        for (int i = 0; i < 8; i++) {
            double s = Math.random() * 2;
            int ss = (int) s;
            char ch = 0;
            switch (ss) {
                case 0:
                    // 0-9
                    ch = (char) (Math.random() * 10 + '0');
                    break;
                case 1:
                    // a-f
                    ch = (char) (Math.random() * 6 + 'a');
                    break;
                default:
                    break;
            }
            str = str + ch;
        }
        return str;
    }

    public static String getTimestamp() {
        // Formats the current time in the default time zone as 12 digits: two each for year,
        // month, day, hour, minute and second.
        SimpleDateFormat f = new SimpleDateFormat("yyMMddHHmmss");
        return f.format(new Date(System.currentTimeMillis()));
    }

    public static boolean isNonZero(String gaid) {
        if (!TextUtils.isEmpty(gaid)) {
            // Returns true at the first character that is neither '-' nor '0'. For example,
            // "00-01" is true at '1', while "000-000" and empty input are false.
            for (char c : gaid.toCharArray()) {
                if (c != '-' && c != '0') {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getMetaData(Context context, String name) {
        // Returns null for a null context, an empty name, a missing metadata bundle or a failed
        // lookup.
        if (context != null && !TextUtils.isEmpty(name)) {
            String value = null;
            try {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (ai != null) {
                        if (ai.metaData != null) {
                            // String concatenation turns a missing key into the text "null" rather
                            // than a null reference.
                            value = "" + ai.metaData.get(name);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return value;
        }
        return null;
    }

    public static String getNetworkName(int id) {
        // Maps a numeric network id to a display name; unlisted ids come back as their decimal
        // text, so 4 gives "4".
        switch (id) {
            case 1:
                return "Facebook";
            case 2:
                return "GoogleAdMob";
            case 3:
                return "Inmobi";
            case 5:
                return "AppLovin";
            case 6:
                return "Mintegral";
            case 9:
                return "Chartboost";
            case 10:
                return "Tapjoy";
            case 11:
                return "IronSource";
            case 12:
                return "UnityAds";
            case 13:
                return "Vungle";
            case 14:
                return "AdColony";
            case 37:
                return "Fyber";
            case 50:
                return "Pangle";
            case 66:
                return "toponadx";
            case 100528:
                return "roulax";
            default:
                return String.valueOf(id);
        }
    }

    public static AppLovinSdk getAppLovinSdk(Context context) {
        return QfqAdManager.getInstance().getAppLovinSdk(context);
    }

    public static boolean hasAdId(AdInfo adInfo) {
        return adInfo != null && !isEmpty(adInfo.getAdId());
    }

    /**
     * Returns true only when an activity was actually started.
     */
    public static boolean openStore(Context context, String pkg, String url) {
        boolean r = false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The store link names the host app's package from the manager's context, not pkg. pkg
            // only limits which app may handle the link.
            intent.setData(Uri.parse("market://details?id=" + QfqAdManager.getInstance().getContext().getPackageName()));
            intent.setPackage(pkg);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                r = true;
            } else {
                // If no activity in pkg handles the store link, url is opened with any matching
                // viewer.
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                    r = true;
                }
            }
        } catch (ActivityNotFoundException e) {
        }
        return r;
    }

    /**
     * A transparent bar lets content draw under the status bar, and dark adds the light-status-bar
     * flag so its icons are drawn dark. Otherwise color, which must be text Color.parseColor
     * accepts such as "#FFFFFF", is applied when non-empty.
     */
    public static void setStatusBarStyle(Activity activity, boolean transparent, String color,
                                         boolean dark) {
        if (activity == null) {
            return;
        }
        if (transparent) {
            // Below Lollipop a transparent request changes nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (dark) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
                // Clearing the translucent flag and enabling system bar backgrounds is required
                // for setStatusBarColor to take effect.
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else {
            if (!isEmpty(color)) {
                StatusBarUtils.setStatusBarColor(activity, Color.parseColor(color), 0);
            }
        }
    }

    public static void fetchAdvertisingId(Context context, IdCallback cb) {
        // The advertising id lookup blocks, so it runs on a new thread. cb is called on that
        // thread, with null when the lookup throws one of the caught exceptions.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String gaid = null;
                try {
                    gaid = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }
                cb.onResult(gaid);
            }
        }).start();
    }

    /**
     * Values are kept in the default MMKV store under "vipc" plus pkg; an empty pkg makes save and
     * remove do nothing and get return null.
     */
    public static void saveVipValue(String pkg, String value) {
        if (!isEmpty(pkg)) {
            MMKV.defaultMMKV().encode("vipc" + pkg, value);
        }
    }

    public static String getVipValue(String pkg) {
        return !isEmpty(pkg) ? MMKV.defaultMMKV().decodeString("vipc" + pkg) : null;
    }

    public static void removeVipValue(String pkg) {
        if (!isEmpty(pkg)) {
            MMKV.defaultMMKV().removeValueForKey("vipc" + pkg);
        }
    }

    public static boolean isAdTurnOn() {
        // Ads count as on only when a config exists and its adTurn value is non-zero.
        return QfqAdManager.getInstance().getAdConfig() != null && QfqAdManager.getInstance().getAdConfig().getAdTurn() != 0;
    }

    // Calls the optional evaluate component through reflection; completes at once if it is absent.
    public static void launchEvaluate(Activity activity, AdSdkHelper.CompleteCallback callback) {
        try {
            // Loads class f.m.a.a and its nested interface f.m.a.a$a; a Proxy implementing that
            // interface forwards its onComplete to callback.
            Class<?> clazz = Class.forName("f.m.a.a");
            Class<?> callbackClass = Class.forName("f.m.a.a$a");
            Object obj = Proxy.newProxyInstance(activity.getClassLoader(), new Class[]{callbackClass}, new CompleteCallbackHandler(callback));
            Method method = clazz.getDeclaredMethod("launchGoogleEvaluate", new Class[]{Activity.class, callbackClass});
            // The method is invoked as a static method, so the receiver argument is ignored.
            method.invoke(clazz, new Object[]{activity, obj});
        } catch (Exception e) {
            // Any failure, such as a missing class, a missing method or an error thrown by the
            // call, completes the callback at once.
            callback.onComplete();
            e.printStackTrace();
        }
    }

    /**
     * Serves as the Proxy handler: only a method named onComplete reaches listener, and every call
     * returns null.
     */
    public static class CompleteCallbackHandler implements InvocationHandler {

        public AdSdkHelper.CompleteCallback listener;

        public CompleteCallbackHandler(AdSdkHelper.CompleteCallback listener) {
            this.listener = listener;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method == null || isEmpty(method.getName()) || listener == null) {
                return null;
            }
            String name = method.getName();
            if ("onComplete".equals(name)) {
                listener.onComplete();
            }
            return null;
        }
    }
}
