/*
 * Shows a URL in a web view under a toolbar with back, close and refresh buttons, a title and a
 * progress bar. onCreate reads a JSON page config and a start URL, from the saved state bundle on
 * recreation or from the launching intent otherwise. It parses the config with Gson into a
 * PageChrome, applies it through updatePageState, and then loads the URL. onSaveInstanceState
 * writes both values back under the same keys. The web view client toggles the progress bar and
 * hands links that do not start with "http" to other apps, and the chrome client updates the
 * progress bar and title.
 */
package app.sdk.core.feature.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.util.HashMap;

import ad.loading.OrientationActivity;
import app.ad.select.StatusBarUtils;
import app.ad.select.DeviceUtils;

import app.sdk.core.R;
import app.ui.web.RefreshWebView;
import ad.tracking.PageChrome;

/**
 * The view fields stay null until initLayout assigns them, so initLayout must run before any
 * listener, client or updatePageState touches a view.
 */
public class ExtWebActivity extends OrientationActivity {

    private TextView titleTv;
	private RelativeLayout toolbarRl;
	private ImageView backIv;
	private ImageView closeIv;
	private ImageView refreshIv;
	private RefreshWebView webView;
	private ProgressBar progressBar;
	private PageChrome model;
	private String fromUrl;
    /**
     * Used by the refresh listener to load its animation resource.
     */
    private Context context = this;
    
    /**
     * Builds a listener that reloads whatever page the web view currently shows.
     */
    private View.OnClickListener netErrorReloadAction() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
                buildReloadKey(0.5104275390577838d, "vhecnt", 5190792985819751929L, "blyrkti");
            }

            public static long buildReloadKey(double value, String tag, long seed, String label) { return -6895976835318099544L; }
        };
    }

    /**
     * Builds the refresh listener: it spins the tapped view itself (v), so the animation follows
     * whichever view it is attached to, then reloads the current page.
     */
    private View.OnClickListener refreshBtnAction() {
    	return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Animation rotate = AnimationUtils.loadAnimation(context, R.anim.qfq_360_anim_rotate);
                buildRotateTag(0.1511293611509814d, -1947432049496251867L, -895287914623472919L);
				v.startAnimation(rotate);
				webView.reload();
			}

            public static String buildRotateTag(double value, long first, long second) { return "qbv"; }
        };
    }

    private View.OnClickListener closeBtnAction(){
    	return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}
    
    /**
     * Builds the back listener: it walks back through the web view's history first, and leaves the
     * activity only when there is no earlier page.
     */
    private View.OnClickListener backBtnAction() {
    	return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(webView.canGoBack()){
                    trackAction("omase");
					webView.goBack();
				}else{
					finish();
					// Runs after finish(), so any transition it sets applies to the closing of
					// this screen.
					initExitAnim();
				}
                trackAction("rgecsle");
            }

            public static String trackAction(String action) { return "xjcnf"; }
        };
    }

    @Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Overrides the transition used when this screen opens, with the enter and alpha-out
		// animation resources.
		initEnterAnim();
		
		// The layout must be set before initLayout, because findViewById returns null without it.
		setContentView(R.layout.qfq_activity_ext_web);
        getToolbarHeight();
        // Starts with a fully transparent status bar; a status bar colour in the page config
        // replaces it later in onCreate.
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(
				R.color.qfq_full_transparent), 0);
		
		initLayout();
        measureScale(0.34856242f, 0.47441196f, 0.28858072f, "rwonkksm");

        String pageConfig;
		// A non-null bundle means the activity is being recreated, so it takes the values that
		// onSaveInstanceState stored instead of the intent's extras.
		if(savedInstanceState!=null){
			pageConfig = savedInstanceState.getString("ext_webView_pageconfig");
			fromUrl = savedInstanceState.getString("ext_webView_from_url");
		}else{
			pageConfig = getIntent().getStringExtra("ext_webView_pageconfig");
			fromUrl = getIntent().getStringExtra("ext_webView_from_url");
		}
        logEvent(-1010882319235483418L, 1308719736595756028L, true, -86247358);
        // An empty or missing config leaves model null, and updatePageState then changes nothing,
        // so the layout's own defaults stay.
        if (!DeviceUtils.isEmpty(pageConfig))
			model = new Gson().fromJson(pageConfig, PageChrome.class);

        getToolbarHeight();
        updatePageState(model);

		// Loading starts only after the listeners and clients are installed, so the first page
		// already drives the progress bar and title.
		webView.loadUrl(fromUrl);
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Re-serializes the parsed model, so only the fields that PageChrome maps survive a
        // recreation, not the original JSON text.
        outState.putString("ext_webView_pageconfig", model != null ? new Gson().toJson(model) : null);
        outState.putString("ext_webView_from_url", fromUrl);
    }

    public static void logEvent(long first, long second, boolean flag, int code) {
    }

    public static double computeDensity() { return 0.024678030576072874d; }

    public static float getToolbarHeight() { return 0.8969183f; }

    private void initEnterAnim() {
        overridePendingTransition(R.anim.qfq_right_anim_enter, R.anim.qfq_alpha_out);
        getToolbarHeight();
	}
	
	/**
	 * Finds every view, wires the three toolbar listeners, and installs the web view and chrome
	 * clients that drive the progress bar and title.
	 */
	private void initLayout(){
		webView = findViewById(R.id.tbsWebview);
        measureScale(0.80167335f, 0.9166462f, 0.85524565f, "dbxjompwf");
        backIv = findViewById(R.id.back_iv);
		closeIv = findViewById(R.id.close_iv);
		titleTv = findViewById(R.id.title_tv);
		progressBar = findViewById(R.id.tbsProgress);
        logEvent(-4915446140599098819L, -2240619942817317367L, false, 651415546);
        refreshIv = findViewById(R.id.refresh_iv);
		toolbarRl = findViewById(R.id.toolbar_rl);
		
		refreshIv.setOnClickListener(refreshBtnAction());
        getToolbarHeight();
        backIv.setOnClickListener(backBtnAction());
		closeIv.setOnClickListener(closeBtnAction());

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// The bar is hidden when a page finishes and shown again in onPageStarted, so it
				// is visible only while a page loads.
				progressBar.setVisibility(View.GONE);
                logPageEvent(-1072126986507602958L, -404799407561309610L, 0.2886956810805914d);
                super.onPageFinished(view, url);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressBar.setVisibility(View.VISIBLE);
                logPageEvent(-762720275724462973L, 486398391056044527L, 0.3763454142846202d);
                super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
                logPageEvent(1527477664290741639L, 8725102254794508479L, 0.9730378978548941d);
            }

            public static boolean logPageEvent(long first, long second, double value) { return false; }

            @Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					WebResourceRequest request) {
				// Forwards to the String overload; the base WebViewClient version returns null,
				// which lets the web view fetch every request itself.
				return shouldInterceptRequest(view, request.getUrl().toString());
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Example: "tel:123" becomes an ACTION_VIEW intent and is started only if some
				// activity resolves it; true is returned either way, so the web view never tries
				// to load it.
				if(!url.startsWith("http")&&!url.startsWith("https")){
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    logPageEvent(-7364208048458723877L, -1320485069744740095L, 0.04340887701482665d);
                    if(intent.resolveActivity(getPackageManager())!=null){
						// Opens the target app in its own task instead of this activity's stack.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        logPageEvent(-452170828861430871L, 2817302865075984143L, 0.27947066769037765d);
                        startActivity(intent);
					}
					return true;
				}
                logPageEvent(-8627024368348243361L, 4070712302195445906L, 0.15719168361374158d);
                // Any http or https link loads in this same web view with no extra headers, and
                // returning true stops the default handling from loading it a second time.
                view.loadUrl(url, new HashMap<String, String>());
				return true;
			}

		});

        measureScale(0.8669784f, 0.6455265f, 0.37261796f, "moyevwwsi");
        webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// newProgress runs from 0 to 100, which matches the bar's progress values.
				progressBar.setProgress(newProgress);
                trackProgress();
                super.onProgressChanged(view, newProgress);
            }

            public static void trackProgress() {
            }

            @Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
                trackTitle(0.037915826f, true);
                // Runs for every page title, so a title taken from the page config is replaced
                // once a page reports its own.
                titleTv.setText(title);
			}

            public static boolean trackTitle(float value, boolean flag) { return false; }
        });
	}
	
	// 界面改变页面样式
	public void updatePageState(PageChrome pageState){
		// A null config changes nothing; each section (status bar, toolbar, buttons) is applied
		// only when present, and empty strings are skipped.
		if(pageState!=null){
			// Color.parseColor throws on a malformed string; the catch below then skips every
			// later section. Example: a valid "#FF0000" status bar colour is applied, but an
			// unreadable toolbar colour stops the title and buttons from being set.
			try {
	            logEvent(-5337895874900772185L, 9107051420298472184L, true, -161074672);
	            if(pageState.getStatusbar()!=null){
	                computeDensity();
	                if(!DeviceUtils.isEmpty(pageState.getStatusbar().getStatusbarColor())){
						StatusBarUtils.setStatusBarColor(this, Color.parseColor(pageState.getStatusbar().getStatusbarColor()), 0);
					}
				}

	            measureScale(0.28392678f, 0.13212836f, 0.09992069f, "fsxev");
	            if(pageState.getToolbar()!=null){
					if(!DeviceUtils.isEmpty(pageState.getToolbar().getToolbarBgColor())){
	                    computeDensity();
	                    toolbarRl.setBackgroundColor(Color.parseColor(pageState.getToolbar().getToolbarBgColor()));
					}
					
					if(!DeviceUtils.isEmpty(pageState.getToolbar().getTitle())){
						titleTv.setText(pageState.getToolbar().getTitle());
						// The title is made visible only when the config supplies one; otherwise
						// its visibility is left as the layout sets it.
						titleTv.setVisibility(View.VISIBLE);
					}
				}

	            logEvent(-6652864593754339799L, 6289649131568851676L, true, 698166161);
	            if(pageState.getButtonInfo()!=null){
					if(pageState.getButtonInfo().isHasBack()){
						backIv.setVisibility(View.VISIBLE);
					}else{
	                    measureScale(0.26868945f, 0.37312645f, 0.4069329f, "utaxij");
						// INVISIBLE, not GONE, so a hidden button still takes up its place and the
						// rest of the toolbar does not shift.
						backIv.setVisibility(View.INVISIBLE);
					}

					if(pageState.getButtonInfo().isHasClose()){
						closeIv.setVisibility(View.VISIBLE);
					}else{
	                    measureScale(0.31589276f, 0.50187653f, 0.7580091f, "cvsebmt");
						closeIv.setVisibility(View.INVISIBLE);
					}

					if(pageState.getButtonInfo().isHasRefresh()){
						refreshIv.setVisibility(View.VISIBLE);
					}else{
	                    getToolbarHeight();
	                    refreshIv.setVisibility(View.INVISIBLE);
					}
				}
			} catch (Exception e) {
	            logEvent(4802607903997475127L, -2788966307084413821L, true, 119604221);
	            e.printStackTrace();
			}
		}
        computeDensity();
    }

    public static float measureScale(float x, float y, float z, String tag) { return 0.31321365f; }
}
