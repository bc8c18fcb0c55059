/*
 * Builds WebViewActivity under Robolectric from an intent that carries a URL and an optional JSON
 * page config. It then drives the activity through its views, the WebView shadow, and the
 * JavaScript bridges the activity registers as "QFQ" and "QFQ2019". The cases cover toolbar
 * styling from the intent config and from the page's own config, back-button history, links to
 * other sites, certificate errors, a missing URL, and page ad calls while ads are off.
 */
package ad.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSslErrorHandler;

import app.ad.main.R;
import app.ad.select.LoadersTestConfig;
import app.ad.webbridge.AppActionsBridge;
import app.ad.webbridge.WebModuleBridge;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewActivityTest {

    /**
     * setup() runs create, start and resume, so the config is applied and the page load has begun
     * before any assertion reads the views.
     */
    private static WebViewActivity open(String pageConfig) {
        Intent intent = new Intent().putExtra("ext_webView_from_url", "https://a.example/")
                .putExtra("ext_webView_pageconfig", pageConfig);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void pageConfigStylesToolbarAndButtons() {
        // with a toolbar: its title and colour; buttons not asked for keep their place
        WebViewActivity web = open("{\"toolbar\":{\"title\":\"Shop\",\"toolbarBgColor\":\"#112233\"},"
                + "\"buttonInfo\":{\"hasBack\":true,\"hasRefresh\":false}}");
        assertEquals("Shop", ((TextView) web.findViewById(R.id.title_tv)).getText().toString());
        // The "#112233" colour string is parsed to ARGB with full alpha, which gives 0xff112233.
        assertEquals(0xff112233, ((ColorDrawable) web.findViewById(R.id.toolbar_rl).getBackground()).getColor());
        assertEquals(View.VISIBLE, web.findViewById(R.id.back_iv).getVisibility());
        assertEquals(View.INVISIBLE, web.findViewById(R.id.refresh_iv).getVisibility());

        // the page's own config, without a toolbar: buttons not asked for go (its pull-to-refresh: WebPagesTest)
        WebModuleBridge bridge = (WebModuleBridge) shadowOf(web.getWebView()).getJavascriptInterface("QFQ");
        // Called on the bridge as the page's script would call it. The views are checked right
        // after, with no looper idling in between.
        bridge.setupWebPageConfig("{\"buttonInfo\":{\"hasClose\":true}}");
        // back is not named in this config, so it is removed even though the intent's config asked
        // for it.
        assertEquals(View.GONE, web.findViewById(R.id.back_iv).getVisibility());
        assertEquals(View.VISIBLE, web.findViewById(R.id.close_iv).getVisibility());
    }

    @Test
    public void backStepsThroughHistoryThenCloses() {
        WebViewActivity web = open(null);
        // Two history entries: the first back press calls goBack and leaves the screen open. The
        // second press, with one entry left, finishes the activity.
        shadowOf(web.getWebView()).pushEntryToHistory("https://a.example/");
        shadowOf(web.getWebView()).pushEntryToHistory("https://a.example/2");
        web.findViewById(R.id.back_iv).performClick();
        assertFalse(web.isFinishing());
        assertEquals(1, shadowOf(web.getWebView()).getGoBackInvocations());
        web.findViewById(R.id.back_iv).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void otherSitesGoToTheBrowserAndBadCertificatesAreNotLoaded() {
        WebViewActivity web = open(null);
        WebView view = web.getWebView();
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://b.example/"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        // Registering a resolver for the view intent lets the activity's hand-off to a browser be
        // resolved and recorded.
        shadowOf(web.getPackageManager()).addResolveInfoForIntent(browse, browser);
        // true means the WebView does not navigate itself; the unchanged last loaded URL below
        // confirms this.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://b.example/"));
        assertEquals(browse.getData(), shadowOf(web).getNextStartedActivity().getData());
        assertEquals("https://a.example/", shadowOf(view).getLastLoadedUrl());

        // Robolectric creates the handler instance so that its shadow can record the cancel.
        SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
        // A null SslError is passed; the client cancels without needing to read the error.
        shadowOf(view).getWebViewClient().onReceivedSslError(view, handler, null);
        assertTrue(((ShadowSslErrorHandler) Shadow.extract(handler)).wasCancelCalled());
    }

    @Test
    public void noUrlOpensNothing() {
        // Without the URL extra, the activity finishes during setup.
        assertTrue(Robolectric.buildActivity(WebViewActivity.class, new Intent()).setup().get().isFinishing());
    }

    @Test
    public void pageAdsAnswerThePageWhenAdsAreOff() throws Exception {
        // The test config turns ads off before the screen is built, so its ad calls get an answer
        // without any ad.
        LoadersTestConfig.use("{\"adTurn\":0}");
        WebViewActivity web = open(null);
        AppActionsBridge bridge = (AppActionsBridge) shadowOf(web.getWebView()).getJavascriptInterface("QFQ2019");
        bridge.showRewardVideo("reward_code", "{\"actionId\":\"a1\"}");
        // The reward request is answered at once by calling the page's close callback with no
        // arguments.
        assertEquals("javascript:rewardVideoCloseCallback()", shadowOf(web.getWebView()).getLastLoadedUrl());

        WebModuleBridge bridge2 = (WebModuleBridge) shadowOf(web.getWebView()).getJavascriptInterface("QFQ");
        bridge2.showVideoAdWithType(4, "video_unit", "{}");
        // The typed video request is answered with onVideoAdClose and an empty-string argument.
        assertEquals("javascript:onVideoAdClose(\"\")", shadowOf(web.getWebView()).getLastLoadedUrl());
    }
}
