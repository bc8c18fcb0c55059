/*
 * Hosts a WebView that opens one start URL, taken from the launch intent or restored state, and
 * styles its toolbar and status bar from a JSON page config parsed into PageChrome. Navigation is
 * split by origin: links on the start page's scheme and authority stay in the view and carry the
 * last seen Referer header, while other links go to an outside app. Page and activity talk both
 * ways: page script reaches the two JavaScript bridges, the WebViewModule methods restyle the page
 * or start a video ad, and the activity answers by running page functions such as onShow, onBack
 * and the video callbacks. onCreate must build the bridges and the model before the layout, and
 * the layout before the first load.
 */
package ad.loading;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import media.anim.drawable.LoadingDrawable;

import app.web.WebViewModule;

import app.ad.select.DeviceUtils;
import app.ad.select.StringUtils;
import app.ad.select.SignUtil;
import app.ad.select.ToastUtils;
import app.ad.webbridge.AppActionsBridge;
import app.ad.webbridge.WebModuleBridge;
import app.ad.select.WebViewNavigator;
import app.ads.adapter.AdSdkHelper;
import app.ads.loader.DelayedTaskQueue;
import app.qfq.manager.QfqAdManager;
import app.ad.main.R;
import app.ui.web.RefreshWebView;
import ad.tracking.PageChrome;
import ad.tracking.WebViewParams;

/**
 * webview
 */
public class WebViewActivity extends OrientationActivity implements WebViewModule {

    /**
     * Request code for the image chooser; onActivityResult only handles results that carry this
     * code.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;

    private Context context;

    /**
     * Read from the "ext_webView_scale" extra or saved state; when true, initScale turns on wide
     * viewport and pinch zoom.
     */
    private boolean isScale;
    /**
     * The address loaded at start, and the origin that isOwnOrigin compares each navigation
     * against; an empty value makes onCreate close the activity.
     */
    private String fromUrl;
    /**
     * The latest Referer header seen on any intercepted request; shouldOverrideUrlLoading sends it
     * along on same-origin loads.
     */
    private String referer;

    private RelativeLayout toolbarRl;
    private RefreshWebView webView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /* 返回btn */
    private ImageView backIv;
    /* 刷新btn */
    private ImageView refreshIv;
    /**
     * Shown by pullVideoWithDialog when progress is asked for, and hidden again when any video
     * result reaches callPage.
     */
    private ImageView loadingIv;
    /* 关闭btn */
    private ImageView closeIv;
    private TextView titleTv;
    private LoadingDrawable animationDrawable;

    /**
     * Current page config; initModel always sets it, and updatePageState(String) replaces it,
     * which also changes how the back button and back key behave.
     */
    private PageChrome model;
    private AppActionsBridge appActionsBridge;
    private WebModuleBridge webModuleBridge;

    private String mNotificationName;

    private DelayedTaskQueue handler;

    /**
     * Pending callback for the single-URI openFileChooser path; held until onActivityResult
     * answers it, then cleared.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending multi-URI callback from onShowFileChooser; onActivityResultAboveL answers it, with
     * null on cancel, and then clears it.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    private View.OnClickListener netErrorReloadAction() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        };
    }

    /**
     * Turns true once, in onQfqReady; from then on every onResume calls the page's onShow
     * function.
     */
    private boolean pageReady = false;

    /**
     * The refresh listener spins the icon once with the rotate animation and reloads the current
     * page, which may differ from fromUrl.
     */
    private View.OnClickListener refreshBtnAction() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.qfq_360_anim_rotate));
                webView.reload();
            }
        };
    }

    /**
     * Closes at once, skipping both history and the page's onBack, then calls initExitAnim.
     */
    private View.OnClickListener closeBtnAction() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAction();
                initExitAnim();
            }
        };
    }

    /**
     * Order matters: WebView history is stepped first, and only on the first page does the config
     * choose between asking the page (its onBack function) and closing; with no button info the
     * page is never asked. Nothing happens while model is null.
     */
    private View.OnClickListener backBtnAction() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model != null) {
                    if (model.getButtonInfo() != null) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            if (model.getButtonInfo().isHasInterceptBackBtn()) {
                                webView.loadUrl("javascript:onBack()");
                            } else {
                                finishAction();
                                initExitAnim();
                            }
                        }
                    } else {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            finishAction();
                            initExitAnim();
                        }
                    }
                }
            }
        };
    }

    /**
     * Guards the one-time JavaScript switch-off in finishAction; finish itself still runs on every
     * call.
     */
    private boolean hasFinished = false;
    private void finishAction() {
        if (!hasFinished) {
            hasFinished = true;
            // Disables script in the page as soon as closing begins, well before onDestroy tears
            // the view down.
            webView.getSettings().setJavaScriptEnabled(false);
        }
        finish();
    }

    /**
     * Slides this screen in from the right while the screen below fades out.
     */
    private void initEnterAnim() {
        overridePendingTransition(R.anim.qfq_right_anim_enter, R.anim.qfq_alpha_out);
    }

    private void initContentView() {
        setContentView(R.layout.qfq_activity_broswer);
    }

    private void initLayout() {
        toolbarRl = findViewById(R.id.toolbar_rl);
        webView = findViewById(R.id.tbsWebview);
        swipeRefreshLayout = findViewById(R.id.swiperefreshlayout);

        // Pull-to-refresh starts off; updatePageState may turn it on when the config asks for it.
        webView.setSwipeRefreshLayout(swipeRefreshLayout, false);

        backIv = findViewById(R.id.back_iv);
        closeIv = findViewById(R.id.close_iv);
        titleTv = findViewById(R.id.title_tv);
        refreshIv = findViewById(R.id.refresh_iv);
        loadingIv = findViewById(R.id.loadingIv);

        backIv.setOnClickListener(backBtnAction());
        closeIv.setOnClickListener(closeBtnAction());
        refreshIv.setOnClickListener(refreshBtnAction());

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Ends the pull-to-refresh spinner whenever any page finishes loading.
                swipeRefreshLayout.setRefreshing(false);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler sslHandler, SslError error) {
                /* 当https证书校验失败后，不加载该页面 */
                sslHandler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Sees every resource request, main frame and subresources alike, and only records its
            // Referer; returning the super result lets the WebView fetch the resource itself.
            @Override
            @Nullable
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                request.getUrl().toString();

                Map<String, String> headers = request.getRequestHeaders();

                if (headers.containsKey("Referer")) {
                    referer = headers.get("Referer");
                }
                return super.shouldInterceptRequest(view, request);
            }

            // Returning true in both branches means the WebView never follows a link on its own.
            // Example: with a start page on https and authority a.b, a link on https and A.B stays
            // here, while one on http and a.b, or on https and c.d, is opened outside. Links with
            // other schemes, such as tel:, always go outside.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // only the page's own site loads here, with the bridges; other sites go to the browser
                if ((url.startsWith("http") || url.startsWith("https")) && isOwnOrigin(url)) {
                    // Both branches load with the same map, which stays empty when no Referer has
                    // been seen yet, so the header is only sent when known.
                    Map<String, String> extraHeaders = new HashMap<>();
                    if (!TextUtils.isEmpty(referer)) {
                        extraHeaders.put("referer", referer);
                        view.loadUrl(url, extraHeaders);
                    } else {
                        view.loadUrl(url, extraHeaders);
                    }
                    return true;
                }

                // Anything not kept in the view becomes an ACTION_VIEW intent; if no installed app
                // can take it, the user gets a toast and startActivity is never called.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (intent.resolveActivity(getPackageManager()) == null) {
                    ToastUtils.showToast(WebViewActivity.this, getString(R.string.app_not_installed));
                } else {
                    // NEW_TASK lets the handling app start in a task of its own instead of on top
                    // of this screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    startActivity(intent);
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            // Keeps the callback for onActivityResultAboveL and returns true, telling the WebView
            // the request is taken and will be answered later; the chooser params, including
            // accepted types, are not read, and images are always asked for.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }

            // These three overloads carry no @Override; each fills the single-URI slot and opens
            // the same image chooser, and onActivityResult answers them with one Uri or null.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }
        });

        initJsEvent();
    }

    /**
     * Saved state wins over the intent, so after a restore the config last written by
     * onSaveInstanceState, possibly already replaced through updatePageState(String), is used
     * instead of the launch one.
     */
    private void initModel(@Nullable Bundle savedInstanceState) {

        String modelString;

        if (savedInstanceState != null) {
            modelString = savedInstanceState.getString("ext_webView_pageconfig");
            fromUrl = savedInstanceState.getString("ext_webView_from_url");
            isScale = savedInstanceState.getBoolean("ext_webView_scale", false);
        } else {
            modelString = getIntent().getStringExtra("ext_webView_pageconfig");
            fromUrl = getIntent().getStringExtra("ext_webView_from_url");
            isScale = getIntent().getBooleanExtra("ext_webView_scale", false);
        }

        if (!DeviceUtils.isEmpty(modelString)) {
            model = new Gson().fromJson(modelString, PageChrome.class);
        } else {
            // no page config: the back button still steps back through history, then closes
            model = new PageChrome();
        }
    }

    /**
     * Runs after initLayout because it needs the view; with isScale false the WebView keeps its
     * default settings.
     */
    private void initScale() {
        if (isScale && webView != null) {
            WebSettings s = webView.getSettings();
            s.setUseWideViewPort(true);
            s.setSupportZoom(true);
            s.setBuiltInZoomControls(true);
            s.setDisplayZoomControls(false);
        }
    }

    private void loadUrl() {
        webView.loadUrl(fromUrl);
    }

    /**
     * Compares scheme and authority only, ignoring case, so path, query and fragment never matter;
     * authority includes any port and user info, so a different port counts as another origin.
     * String.valueOf keeps a missing part of fromUrl from throwing.
     */
    private boolean isOwnOrigin(String url) {
        Uri page = Uri.parse(fromUrl);
        Uri link = Uri.parse(url);
        return String.valueOf(page.getScheme()).equalsIgnoreCase(link.getScheme())
                && String.valueOf(page.getAuthority()).equalsIgnoreCase(link.getAuthority());
    }

    /**
     * Only the title and URL of params are read: it builds a fixed config (back button only, no
     * refresh or close, orientation and toolbar status both 1, a fixed status bar color), turns it
     * into the page-config string initModel parses, and passes the URL separately as the start
     * address. A null or empty title becomes "", and no scale extra is set, so zoom stays off.
     */
    public static void startActivity(Activity activity, WebViewParams params) {
        Intent intent = new Intent();
        WebViewParams.Builder builder = new WebViewParams.Builder();
        builder.title(StringUtils.isEmpty(params.getTitle()) ? "" : params.getTitle())
                .url(params.getUrl())
                .orientation(1)
                .hasRefresh(false)
                .hasBack(true)
                .hasClose(false)
                .toolbarStatus(1)
                .statusBarColor("#ee4235");
        intent.putExtra("ext_webView_pageconfig", WebViewNavigator.toPageConfig(builder.build()));
        intent.putExtra("ext_webView_from_url", params.getUrl());
        intent.setClass(activity, WebViewActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The bridges are made before initLayout because initJsEvent inside it registers them, and
        // the model before the URL check because initModel also reads fromUrl.
        appActionsBridge = new AppActionsBridge(this);
        webModuleBridge = new WebModuleBridge(this);
        handler = new DelayedTaskQueue();
        initModel(savedInstanceState);
        // With no start address there is nothing to show, so the screen closes before any layout
        // is built.
        if (DeviceUtils.isEmpty(fromUrl)) {
            finish();
            return;
        }
        initEnterAnim();
        initContentView();
        initLayout();
        initScale();
        updatePageState(model);
        // On a restore where getTokenFromModel returns null the screen is told to close; finish
        // only schedules that, so the remaining steps still run.
        if (savedInstanceState != null && QfqAdManager.getInstance().getTokenFromModel() == null) {
            finish();
        }
        registerMessageListener();
        loadUrl();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the same three keys initModel reads, with the current model re-serialized by Gson,
        // so a restored screen shows the latest config.
        outState.putString("ext_webView_pageconfig", model != null ? new Gson().toJson(model) : null);
        outState.putString("ext_webView_from_url", fromUrl);
        outState.putBoolean("ext_webView_scale", isScale);
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Exposes webModuleBridge to page script as QFQ and appActionsBridge as QFQ2019; objects added
     * this way only appear to script after the next page load, so this must run before the first
     * loadUrl.
     */
    public void initJsEvent() {
        webView.addJavascriptInterface(webModuleBridge, "QFQ");
        webView.addJavascriptInterface(appActionsBridge, "QFQ2019");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Nothing to answer when neither callback is pending.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // Null when the chooser was cancelled or returned no intent; this single Uri only goes
            // to the single-URI callback.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();

            // The multi-URI callback comes first; if both were pending, only it is answered here.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // Several picks arrive as ClipData, e.g. three chosen images give an array of
                // three Uris.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A non-null data string replaces whatever ClipData produced, so a single pick
                // gives a one-element array.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Reached in every case that passes the guard, delivering null when cancelled or empty,
        // which the platform takes as a cancelled request.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * Always asks for openable images through the system chooser dialog; the answer comes back to
     * onActivityResult under FILE_CHOOSER_RESULT_CODE.
     */
    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    public void onBackPressed() {
        // Closes at once without stepping back through history and without initExitAnim; onKeyDown
        // leaves the back key to the superclass only when there is no model or button info.
        finishAction();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With button info, back is handled in this order: the page's onBack when interception is
        // on, even if history exists; else a history step; else close and initExitAnim. The
        // toolbar back button instead steps history before asking the page. Other keys go to the
        // superclass.
        if (model != null && model.getButtonInfo() != null) {
            if (keyCode == KeyEvent.KEYCODE_BACK && model.getButtonInfo().isHasInterceptBackBtn()) {
                webView.loadUrl("javascript:onBack()");
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finishAction();
                initExitAnim();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The view is taken out of its parent and its loading and script are stopped before
            // destroy, since WebView.destroy expects a view that is no longer attached.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            // No onShow goes to a page before it has reported readiness through onQfqReady.
            if (this.pageReady) {
                webView.loadUrl("javascript:onShow()");
            }
        }
    }

    @Override
    public void onQfqReady() {
        // Acts at most once per activity: the first call marks the page ready and sends onShow,
        // posted to the UI thread because WebView calls must run there; later resumes resend it
        // from onResume.
        if (!pageReady) {
            pageReady = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:onShow()");
                }
            });
        }
    }

    private void registerMessageListener() {
        if (!DeviceUtils.isEmpty(fromUrl)) {
            // Stores SignUtil.md5Hex of fromUrl; with an empty fromUrl the field stays null.
            mNotificationName = SignUtil.md5Hex(fromUrl);
        }
    }


    /**
     * Applies a config in two modes. With a toolbar section it sets toolbar color, title and
     * status bar color (a fixed one when none is given) and hides buttons with INVISIBLE, so
     * hidden buttons keep their space; pull-to-refresh stays off. Without one it may place the
     * toolbar under a see-through status bar, hides buttons with GONE so they collapse, and lets
     * the config turn pull-to-refresh on.
     */
    public void updatePageState(final PageChrome pageModel) {
        if (pageModel == null) return;
        try {
            //1. set header
            if (pageModel.getToolbar() != null) {

                if (DeviceUtils.isEmpty(pageModel.getToolbar().getToolbarBgColor())) {
                    toolbarRl.setBackgroundColor(getResources().getColor(R.color.qfq_colorSdkBg));
                } else {
                    // Color.parseColor throws on text it cannot read; the catch at the end then
                    // skips every later step, leaving title, status bar and buttons as they were.
                    toolbarRl.setBackgroundColor(Color.parseColor(pageModel.getToolbar().getToolbarBgColor()));
                }

                if (!DeviceUtils.isEmpty(pageModel.getToolbar().getTitle())) {
                    titleTv.setText(pageModel.getToolbar().getTitle());
                    titleTv.setVisibility(View.VISIBLE);
                } else {
                    titleTv.setVisibility(View.GONE);
                }

                if (!DeviceUtils.isEmpty(pageModel.getToolbar().getToolbarBgColor())) {
                    DeviceUtils.setStatusBarStyle(this, false, pageModel.getToolbar().getToolbarBgColor(), false);
                } else {
                    DeviceUtils.setStatusBarStyle(this, false, "#ee4235", false);
                }

                //2. set button
                if (pageModel.getButtonInfo() != null) {
                    if (pageModel.getButtonInfo().isHasBack()) {
                        backIv.setVisibility(View.VISIBLE);
                    } else {
                        backIv.setVisibility(View.INVISIBLE);
                    }
                    if (pageModel.getButtonInfo().isHasClose()) {
                        closeIv.setVisibility(View.VISIBLE);
                    } else {
                        closeIv.setVisibility(View.INVISIBLE);
                    }
                    if (pageModel.getButtonInfo().isHasRefresh()) {
                        refreshIv.setVisibility(View.VISIBLE);
                    } else {
                        refreshIv.setVisibility(View.INVISIBLE);
                    }

                    if (swipeRefreshLayout != null) {
                        webView.setSwipeRefreshLayout(swipeRefreshLayout, false);
                    }
                }
            } else {
                if (pageModel.getStatusbar() != null) {
                    if (pageModel.getStatusbar().isPenetrable()) {
                        DeviceUtils.setStatusBarStyle(this, true, null, pageModel.getStatusbar().isDark());
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) toolbarRl.getLayoutParams();

                        // The top margin is AdSdkHelper's top safe-area inset on screens with a
                        // cutout, and its bottom inset otherwise.
                        int topMargin = AdSdkHelper.hasCutout(this) ?
                                AdSdkHelper.getSafeAreaTop(this) : AdSdkHelper.getSafeAreaBottom(this);

                        params.topMargin = topMargin;
                        toolbarRl.setLayoutParams(params);

                    } else {
                        if (!DeviceUtils.isEmpty(pageModel.getStatusbar().getStatusbarColor())) {
                            DeviceUtils.setStatusBarStyle(this, false, pageModel.getStatusbar().getStatusbarColor(), false);
                        }
                        // A non-penetrable status bar resets the margin to 0, undoing an earlier
                        // penetrable config.
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) toolbarRl.getLayoutParams();
                        params.topMargin = 0;
                        toolbarRl.setLayoutParams(params);
                    }
                }

                if (pageModel.getButtonInfo() != null) {
                    if (pageModel.getButtonInfo().isHasBack()) {
                        backIv.setVisibility(View.VISIBLE);
                    } else {
                        backIv.setVisibility(View.GONE);
                    }
                    if (pageModel.getButtonInfo().isHasClose()) {
                        closeIv.setVisibility(View.VISIBLE);
                    } else {
                        closeIv.setVisibility(View.GONE);
                    }
                    if (pageModel.getButtonInfo().isHasRefresh()) {
                        refreshIv.setVisibility(View.VISIBLE);
                    } else {
                        refreshIv.setVisibility(View.GONE);
                    }

                    if (swipeRefreshLayout != null) {
                        // A pull only calls the page's QFQ.pullToRefreshWeb script, leaving the
                        // reload to the page; the spinner is cleared in onPageFinished.
                        if (pageModel.getButtonInfo().hasPullToRefresh()) {
                            webView.setSwipeRefreshLayout(swipeRefreshLayout, true);
                            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                @Override
                                public void onRefresh() {
                                    webView.loadUrl("javascript:QFQ.pullToRefreshWeb()");
                                }
                            });
                        } else {
                            webView.setSwipeRefreshLayout(swipeRefreshLayout, false);
                        }
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void updatePageState(String modelString) {
        // An empty string is ignored and the old config stays.
        if (DeviceUtils.isEmpty(modelString)) return;
        // Parses on the calling thread and stores the new model first, so back handling follows it
        // at once; only the view work is posted to the UI thread.
        model = new Gson().fromJson(modelString, PageChrome.class);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updatePageState(model);
            }
        });
    }

    @Override
    public Activity getWebViewModuleActivity() {
        return this;
    }

    @Override
    public void onVideoAdError() {
        callPage("onVideoAdError()");
    }

    @Override
    public void onVideoAdClose(String rewardToken) {
        // JSONObject.quote turns the token into a quoted, escaped JavaScript string, so a token
        // holding a double quote, such as a"b, becomes "a\"b" and cannot break the call.
        callPage("onVideoAdClose(" + JSONObject.quote(rewardToken) + ")");
    }

    @Override
    public void rewardVideoCloseCallback() {
        callPage("rewardVideoCloseCallback()");
    }

    /**
     * Uses runOnUiThread so view and WebView calls always happen on the UI thread, whatever thread
     * a video result arrives on.
     */
    private void callPage(final String script) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    // the page's answer ends the loading view of pullVideoWithDialog
                    loadingIv.setVisibility(View.GONE);
                    webView.loadUrl("javascript:" + script);
                }
            }
        });
    }

    @Override
    public void pullVideoWithDialog(final int showProgress, final String adUnitConfName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a showProgress of exactly 1 shows the loading view; any other value starts
                // the ad with no visible wait, and the view stays up until a video result reaches
                // callPage.
                if (showProgress == 1) {
                    loadingIv.setVisibility(View.VISIBLE);
                }
                webModuleBridge.showVideoAdWithType(4, adUnitConfName, null);
            }
        });
    }

}
