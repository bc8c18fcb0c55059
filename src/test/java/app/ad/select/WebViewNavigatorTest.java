package app.ad.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ad.loading.WebViewActivity;
import app.main.R;
import app.sdk.core.feature.activity.ExtWebActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewNavigatorTest {

    private static final String CONFIG = "{\"toolbar\":{\"title\":\"Shop\"},\"buttonInfo\":{\"hasBack\":true}}";

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void modeChoosesTheScreenAndHandsOnUrlConfigAndScale() {
        WebViewNavigator.openWebViewWithType(0, "https://a.example/", CONFIG, activity, true);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://a.example/", intent.getStringExtra("ext_webView_from_url"));
        assertEquals(CONFIG, intent.getStringExtra("ext_webView_pageconfig"));
        assertTrue(intent.getBooleanExtra("ext_webView_scale", false));

        WebViewNavigator.openWebViewWithType(1, "https://b.example/", null, activity, true);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExtWebActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.hasExtra("ext_webView_scale"));
        assertFalse(intent.hasExtra("ext_webView_pageconfig"));

        WebViewNavigator.openWebViewWithType(2, "https://c.example/", CONFIG, activity, false);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void openByTypeOpensTheScreenOfItsMode() {
        WebViewNavigator.openWebViewByType(1, "https://b.example/", CONFIG, activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExtWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(CONFIG, intent.getStringExtra("ext_webView_pageconfig"));
    }

    @Test
    public void extScreenShowsTheConfigItIsSent() {
        WebViewNavigator.openWebViewWithType(1, "https://b.example/", CONFIG, activity, false);
        Activity ext = Robolectric.buildActivity(ExtWebActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Shop", ((TextView) ext.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(View.VISIBLE, ext.findViewById(R.id.back_iv).getVisibility());
        assertEquals(View.INVISIBLE, ext.findViewById(R.id.close_iv).getVisibility());
    }
}
