/*
 * Reports whether the device routes traffic through an HTTP proxy or a VPN. isProxyEnabled reads
 * the proxy host and port. isVpnActive combines a scan of interface names with a check of every
 * network's transport, using the context held by QfqAdManager, and returns true if either check
 * finds a VPN.
 */
package app.ad.select;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Enumeration;

import app.qfq.manager.QfqAdManager;

/**
 * 代理/VPN检测
 */
public class ProxyVpnDetector {

    // 代理检测
    public static boolean isProxyEnabled(Context context) {
        boolean hasProxy = false;
        String proxyHost = null;
        // -1 means no port; a proxy counts only with a non-empty host and a port other than -1.
        int proxyPort = -1;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // API >= 14
            proxyHost = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            portStr = portStr == null ? "-1" : portStr;
            // A missing port property becomes -1, while a non-numeric one makes parseInt throw out
            // of this method.
            proxyPort = Integer.parseInt(portStr);
        } else {
            proxyHost = android.net.Proxy.getHost(context);
            proxyPort = android.net.Proxy.getPort(context);
        }

        if (!TextUtils.isEmpty(proxyHost) && proxyPort != -1) {
            hasProxy = true;
        }
        return hasProxy;
    }

    /**
     * VPN检测
     * 双重检测：
     * 1. 本地是否存在VPN接口（tun0/ppp0）
     * 2. 网络是否使用VPN传输（TRANSPORT_VPN）
     */
    public static boolean isVpnActive() {
        // Both checks always run before their results are combined.
        boolean viaLocal = hasVpnInterface();
        boolean viaNetwork = hasVpnTransport(QfqAdManager.getInstance().getContext());
        return viaLocal || viaNetwork;
    }

    // 通过网络接口判断
    public static boolean hasVpnInterface() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                // Interfaces that are down or have no addresses are ignored, even if named tun0 or
                // ppp0.
                if (!networkInterface.isUp() || networkInterface.getInterfaceAddresses().size() == 0) {
                    continue;
                }
                // tun0 是常见的VPN接口名，ppp0是PPP接口
                if ("tun0".equals(networkInterface.getName()) || "ppp0".equals(networkInterface.getName())) {
                    return true;
                }
            }
        } catch (Throwable e) {
            // ignore
        }
        return false;
    }

    // 通过TRANSPORT_VPN判断
    public static boolean hasVpnTransport(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Every network the ConnectivityManager knows is checked, not just the default one;
            // any failure, such as a null context, yields false.
            Network[] networks = cm.getAllNetworks();
            for (Network network : networks) {
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    return true;
                }
            }
        } catch (Throwable e) {
            // ignore
        }
        return false;
    }
}
