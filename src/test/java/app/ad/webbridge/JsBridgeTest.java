/*
 * Robolectric tests of the JavaScript bridges of WebViewActivity. AppActionsBridge stores page
 * data in the shared MMKV store under a prefixed key and opens inner pages as new activities.
 * WebModuleBridge drives the loading overlay and other page UI through its viewRef to the
 * activity. The open helper builds a fully set-up activity whose page URL comes in the
 * ext_webView_from_url extra.
 */
package app.ad.webbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ad.loading.WebViewActivity;
import app.ad.main.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsBridgeTest {

    private static WebViewActivity open() {
        Intent intent = new Intent().putExtra("ext_webView_from_url", "https://a.example/");
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void pageDataIsKeptUnderItsKeyAcrossBridges() {
        AppActionsBridge bridge = new AppActionsBridge(open());
        // Key level is stored as vipclevel. A bridge on another activity reads the same value,
        // because the store is shared, not kept per page.
        bridge.writeData("level", "7");
        assertEquals("7", MMKV.defaultMMKV().decodeString("vipclevel"));
        assertEquals("7", new AppActionsBridge(open()).readData("level"));
        bridge.removeData("level");
        assertNull(bridge.readData("level"));

        // An empty key writes nothing, so the bare prefix stays unset.
        bridge.writeData("", "x");
        assertNull(MMKV.defaultMMKV().decodeString("vipc"));
    }

    @Test
    public void aBridgeWhosePageIsGoneAnswersNothing() {
        WebModuleBridge bridge = new WebModuleBridge(open());
        // Clearing the reference makes the activity look gone. Every call must then return without
        // acting or throwing, with 0 for the status bar height and null for the activity.
        bridge.viewRef.clear();
        bridge.onQfqReady();
        bridge.setupWebPageConfig("{}");
        bridge.showLoading("a", "");
        bridge.hideLoading();
        bridge.showToastWithType(2, "{}");
        bridge.openWebModuleWithType(0, "http://127.0.0.1/");
        assertEquals(0, bridge.getStatusBarHeight());
        assertNull(bridge.getActivity());
    }

    @Test
    public void theLoadingOverlayIsMadeForThePageThatShowsIt() {
        WebViewActivity first = open();
        WebViewActivity second = open();
        // After the second page shows its overlay, the tip view is found only in the second
        // activity, and its context is that activity.
        new WebModuleBridge(first).showLoading("a", "");
        new WebModuleBridge(second).showLoading("b", "");
        assertSame(second, second.findViewById(R.id.tip).getContext());
        assertNull(first.findViewById(R.id.tip));
    }

    @Test
    public void openInnerUrlOpensTheUrlWithItsConfig() {
        WebViewActivity web = open();
        // The arguments are a flat page config, the URL to open and an action JSON.
        new AppActionsBridge(web).openInnerUrl("{\"title\":\"News\",\"hasBack\":false,\"hasClose\":true}",
                "https://b.example/", "{\"actionId\":\"a1\"}");
        // The shadow records the started intent instead of launching it, so the test can build the
        // inner screen from that intent.
        Intent intent = shadowOf((Activity) web).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://b.example/", intent.getStringExtra("ext_webView_from_url"));
        // the flat page config reaches the screen as the page config it reads
        WebViewActivity inner = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("News", ((TextView) inner.findViewById(R.id.title_tv)).getText().toString());
        // Setting hasBack to false hides the back icon as INVISIBLE, not GONE. Setting hasClose to
        // true keeps the close icon visible.
        assertEquals(View.INVISIBLE, inner.findViewById(R.id.back_iv).getVisibility());
        assertEquals(View.VISIBLE, inner.findViewById(R.id.close_iv).getVisibility());
    }
}
