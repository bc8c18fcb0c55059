package app.ui.activityresult;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import app.activityresult.ActivityResultHolder;
import app.activityresult.ActivityResultListener;

/**
 * Routes activity results to per-request listeners kept in the shared
 * ActivityResultHolder.listeners map, keyed by requestCode.
 */
public class ActivityResultFragment extends Fragment {

    /**
     * 根据requestCode来决策回调
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SparseArray<ActivityResultListener> listenerSparseArray = ActivityResultHolder.listeners;
        // Results with a requestCode that has no registered listener are ignored.
        ActivityResultListener listener = listenerSparseArray.get(requestCode);
        if (listener != null) {
            listener.onActivityResult(resultCode, data);
            // The entry is removed only after the callback returns, so each listener fires at most
            // once; if the callback throws, the entry stays. A listener the callback registered
            // for the same requestCode (e.g. a retry) stays for the next result.
            if (listenerSparseArray.get(requestCode) == listener) {
                listenerSparseArray.remove(requestCode);
            }
        }
    }

    /**
     * 记录requestCode和回调之间的映射关系
     *
     * @param requestCode    requestCode
     * @param intent         intent
     * @param options        options
     * @param resultListener resultListener
     */
    public void startActivityForResult(
            int requestCode,
            Intent intent,
            Bundle options,
            ActivityResultListener resultListener
    ) {
        // Register before starting so the listener is already present when the result arrives.
        // Reusing a requestCode replaces the earlier listener.
        ActivityResultHolder.listeners.put(requestCode, resultListener);
        startActivityForResult(intent, requestCode, options);
    }
}
