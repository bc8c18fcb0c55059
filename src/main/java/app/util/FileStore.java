/*
 * Shows a toast through ToastUtils; the class holds nothing else.
 */
package app.util;

import android.content.Context;

import app.ad.select.ToastUtils;

public class FileStore {

    public static void showToast(Context context, String msg) {
        ToastUtils.showToast(context, msg);
    }
}
