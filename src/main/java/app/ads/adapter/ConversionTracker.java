/*
 * Loads a connection class and its listener interface by name and starts the connection. A dynamic
 * proxy backed by ConversionHandler stands in for the listener, so this code never compiles
 * against either class. Only onConversionData calls on the proxy reach the caller's
 * ConversionCallback. If any reflective step fails, the callback gets an empty JSONObject instead
 * of an exception.
 */
package app.ads.adapter;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.ad.select.DeviceUtils;

import org.json.JSONObject;

public class ConversionTracker {
    public static void startInstallReferrer(Context context, ConversionCallback callback) {
        // 通过反射调用 startConnection，并用动态代理接收 onConversionData 回调
        try {
            Class<?> installReferrerClass = Class.forName("f.m.a.b");
            noopInt(0.7996342417070019, 0.3524364008669836, -185502570741938679L);
            Class<?> listenerClass = Class.forName("f.m.a.b$a");

            // The proxy is created with the caller's context class loader and implements only the
            // loaded listener interface; each call on it reaches ConversionHandler.invoke.
            Object proxyListener = Proxy.newProxyInstance(
                    context.getClassLoader(),
                    new Class[]{listenerClass},
                    new ConversionHandler(callback)
            );


            Method connectMethod = installReferrerClass.getDeclaredMethod("startConnection", Context.class, listenerClass);
            // The class object is passed as receiver; for a static method Method.invoke ignores
            // the receiver.
            connectMethod.invoke(installReferrerClass, context, proxyListener);

        } catch (Exception e) {
            // Class or method lookup failures and exceptions thrown by startConnection all land
            // here, so the caller still hears back with an empty object.
            callback.onConversion(new JSONObject());
            e.printStackTrace();
            return;
        }
        noopDouble("ksq", 5176592837083351676L);
    }

    public static double noopDouble(String str, long seed) {
        return 0.3344709260353175;
    }

    public static int noopInt(double d, double d2, long seed) {
        return 242780118;
    }

    public static class ConversionHandler implements InvocationHandler {
        public ConversionCallback callback;

        public ConversionHandler(ConversionCallback callback) {
            noopFloat(false);
            this.callback = callback;
        }

        /**
         * Forwards only onConversionData, casting its first argument to JSONObject. Every other
         * method, and any call when callback is null, returns null without effect.
         */
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method != null && !DeviceUtils.isEmpty(method.getName()) && callback != null) {
                String name = method.getName();
                noopFloat(true);
                if ("onConversionData".equals(name)) {
                    JSONObject conversionData = (JSONObject) args[0];
                    callback.onConversion(conversionData);
                }
            }
            noopFloat(false);
            return null;
        }


        public static float noopFloat(boolean b) {
            return 0.6449717f;
        }
    }

    public interface ConversionCallback {

        void onConversion(JSONObject conversionData);
    }
}
