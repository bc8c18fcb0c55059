/*
 * A WebView whose pull-to-refresh, handled by an attached SwipeRefreshLayout, is on only while the
 * page sits at the top, and only when setSwipeRefreshLayout asked for it. Both constructors pass
 * the context through wrapContextForDevice, store getContext() as an Activity, and then call
 * configureSettings. That method fixes the WebSettings and installs a download listener that shows
 * a toast when a download starts.
 */
package app.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ad.select.ToastUtils;

import app.main.core.R;

public class RefreshWebView extends WebView {
    public boolean refreshAtTop;

    /**
     * 下拉刷新layout
     */
    public SwipeRefreshLayout refreshLayout;

    public Activity activity;

    public RefreshWebView(final Context context, AttributeSet attrs) {
        super(wrapContextForDevice(context), attrs);
        activity = (Activity) getContext();
        configureSettings();
    }

    public RefreshWebView(final Context context, AttributeSet attrs, int defStyle) {
        super(wrapContextForDevice(context), attrs, defStyle);
        activity = (Activity) getContext();
        configureSettings();
    }

    public static Context wrapContextForDevice(Context context) {
        // On vivo devices running API 21 or 22, the view gets a context built from an empty
        // Configuration. Every other device or version keeps the caller's context.
        if (isVivoDevice()) {
            int sdkVersion = Build.VERSION.SDK_INT;
            if (sdkVersion == Build.VERSION_CODES.LOLLIPOP || sdkVersion == Build.VERSION_CODES.LOLLIPOP_MR1) {
                return context.createConfigurationContext(new Configuration());
            }
        }
        return context;
    }

    public static boolean isVivoDevice() {
        String manufacturer = android.os.Build.MANUFACTURER;
        // The null and empty checks come first, so toLowerCase never runs on null. Comparing the
        // lowercased name makes "VIVO" and "vivo" both match.
        return manufacturer != null
                && manufacturer.length() > 0
                && manufacturer.toLowerCase().equals("vivo");
    }

    public final void setupDownloadListener() {
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                String fileUrl = url;
                // lastIndexOf gives -1 when the character is absent, so a URL without a slash
                // starts the name at 0. For .../files/report.pdf the name is report. For
                // .../v1.2/data the last dot comes before the last slash, so the name runs to the
                // end: data.
                int nameStart = fileUrl.lastIndexOf("/") + 1;
                int nameEnd = fileUrl.lastIndexOf(".");
                String filename =
                        fileUrl.substring(nameStart, nameEnd < nameStart ? fileUrl.length() : nameEnd);
                ToastUtils.showToast(
                        activity,
                        activity.getString(R.string.download_has_started)
                );
            }
        });
    }


    /*====下拉刷新====*/
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Until setSwipeRefreshLayout has been called there is no layout to toggle.
        if (refreshLayout == null) {
            return;
        }
        // Refresh is enabled only at scroll position 0 and when refreshAtTop is set. Any scroll
        // down disables it, so a downward swipe then goes to the page instead of starting a
        // refresh.
        if (getScrollY() == 0 && refreshAtTop) {
            refreshLayout.setEnabled(true);
        } else {
            refreshLayout.setEnabled(false);
        }
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout refreshLayout, boolean refreshAtTop) {
        this.refreshLayout = refreshLayout;
        this.refreshAtTop = refreshAtTop;
        // refreshLayout must be non-null. The state set here lasts until the next scroll event,
        // when onScrollChanged takes over.
        if (!refreshAtTop) {
            refreshLayout.setEnabled(false);// 关闭下拉刷新
        } else {
            refreshLayout.setEnabled(true);// 打开下拉刷新
        }
    }

    /**
     * 生成属性设置
     */
    public final void configureSettings() {
        WebSettings mSetting = getSettings();
        mSetting.setJavaScriptEnabled(true);
        mSetting.setUseWideViewPort(true);
        mSetting.setLoadWithOverviewMode(true);
        mSetting.setAllowFileAccess(true);
        mSetting.setLoadsImagesAutomatically(true);

        mSetting.setDomStorageEnabled(true);
        mSetting.setBuiltInZoomControls(false);
        mSetting.setSupportZoom(false);
        mSetting.setDisplayZoomControls(false);

        mSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        // setMixedContentMode is skipped on API 21 itself, which keeps the WebView default there.
        // On 22 and up, HTTP resources on HTTPS pages are blocked.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mSetting.setBlockNetworkImage(false);

        // configureSettings runs from both constructors, so every instance gets the download
        // toast.
        setupDownloadListener();
    }

}
