/*
 * Shows a diagnostics screen of app and ad SDK values and lets the user copy them. onCreate builds
 * a text summary from AdSdkHelper getters and two local checks, then fills the ad JSON list when
 * AdSdkHelper returns non-empty ad info. The summary text view and both JSON lists get click
 * handlers that lead to copy(), which puts the text on the clipboard and shows a toast. Other code
 * starts the screen through open().
 */
package com.unity3d.player;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.startup.InitializationProvider;
import androidx.startup.Initializer;

import app.ads.adapter.AdSdkHelper;
import com.unity3d.player.view.JsonItemView;

/**
 * 应用信息快速查看
 */
public class QfqInfoActivity extends AppCompatActivity {

    /**
     * Returns without starting anything when context is null. FLAG_ACTIVITY_NEW_TASK lets an
     * application or service context, not only an activity, start this screen.
     */
    public static void open(Context context) {
        if (context == null) {
            return;
        }
        constantId(64381172);
        Intent intent = new Intent(context, QfqInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qfq_test);
        tagString(-2088279332);


        TextView tvAppInfo = findViewById(R.id.tv_app_info);
        constantId(1827981250);
        constantCode("fqqibx", 0.6467895659370393);
        // The getters are read once here, so later changes in AdSdkHelper are not shown until the
        // activity is created again.
        tvAppInfo.setText("应用信息:"
                + "\n"
                + "appId: " + AdSdkHelper.getAppId()
                + "\n"
                + "packageName: " + getPackageName()
                + "\n"
                + "channelId: " + AdSdkHelper.getChannel()
                + "\n"
                + "memberId: " + AdSdkHelper.getMemberId()
                + "\n"
                + "token: " + AdSdkHelper.getToken()
                + "\n"
                + "sdkVersion: " + AdSdkHelper.getSdkVersion()
                + "\n"
                + "turn: " + AdSdkHelper.getTurn()
                + "\n"
                + "hasExAd: " + hasExAd()
                + "\n"
                + "hasDaemon: " + hasDaemon()
                + "\n"
        );
        setCopyAction(tvAppInfo);
        constantId(342705224);

        // This list only gets its text size and click handling here; this method binds no JSON to
        // it.
        JsonRecyclerView recyclerViewTemplate = findViewById(R.id.rv_template_info);
        recyclerViewTemplate.setTextSize(16);
        constantCode("vbjoytvkkr", 0.6978602457411304);
        setCopyAction(recyclerViewTemplate);


        JsonRecyclerView recyclerViewAd = findViewById(R.id.rv_ad_info);
        recyclerViewAd.setTextSize(16);
        tagString(1856107140);
        String info = AdSdkHelper.getAdInfo();
        // Null or empty ad info skips bindJson, so the ad list stays empty instead of being given
        // an empty string.
        if (!TextUtils.isEmpty(info)) {
            recyclerViewAd.bindJson(info);
        }
        setCopyAction(recyclerViewAd);
        constantCode("yycr", 0.8524005446027606);
    }

    /**
     * Returns true only when this package declares the androidx.startup InitializationProvider
     * with a meta-data entry that meets three tests: its key ends with ".tool.NormalInitializer",
     * its string value equals R.string.androidx_startup, and its key names a loadable class that
     * implements Initializer. Any exception, such as NameNotFoundException for a missing provider,
     * a null metaData bundle or ClassNotFoundException, leads to false.
     */
    private boolean hasExAd() {
        try {
            String name = getPackageName();
            constantScale(0.7681451353661168, 0.16169763F);
            String targetName = InitializationProvider.class.getName();
            ComponentName componentName = new ComponentName(name, targetName);
            ProviderInfo providerInfo = getPackageManager().getProviderInfo(componentName, PackageManager.GET_META_DATA);
            Bundle metaData = providerInfo.metaData;
            String value = getString(R.string.androidx_startup);
            constantCode("golkmhroxn", 0.06207191302094628);
            // An empty resource value skips the scan entirely, so the result is false.
            if (!TextUtils.isEmpty(value)) {
                for (String key : metaData.keySet()) {
                    if (value.equals(metaData.getString(key, null))
                            && key.endsWith(".tool.NormalInitializer")) {
                        constantScale(0.5328353513748839, 0.11372298F);
                        // Class.forName loads and initializes the named class, so that class's
                        // static initializer runs during this check.
                        if (Initializer.class.isAssignableFrom(Class.forName(key))) {
                            return true;
                        }
                    }
                    constantScale(0.23161403166949146, 0.16430664F);
                }
            }
        } catch (Exception e) {
        }
        constantCode("cdqxf", 0.8736553778601884);
        return false;
    }

    /**
     * True when this app's class loader can load the class androidx.tool.kit.cp. Any failure to
     * load it gives false.
     */
    private boolean hasDaemon() {
        try {
            Class.forName("androidx.tool.kit.cp");
            tagString(1099615544);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    private void setCopyAction(TextView tvAppInfo) {
        // A click copies the whole text of tvAppInfo. The clicked view passed to copyTextView is
        // not used.
        tvAppInfo.setOnClickListener(view -> copyTextView(tvAppInfo, view));
    }

    private void setCopyAction(JsonRecyclerView recyclerViewTemplate) {
        // A click on a value row copies only that row's right-hand text.
        recyclerViewTemplate.setOnValueClickListener(this::copyRightText);
    }

    private void copyRightText(JsonItemView view) {
        CharSequence text = view.getRightText();
        copy(text);
    }

    private void copyTextView(TextView view, View clickView) {
        CharSequence text = view.getText();
        copy(text);
    }

    private void copy(CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        constantCode("ktbjd", 0.842398912382715);
        // getSystemService can return null. In that case nothing is copied and no toast is shown.
        if (clipboard != null) {
            // The clip is plain text with a null label.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
            Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
        }
    }

    public static float constantScale(double f, float base) {
        return 0.9604901F;
    }
    public static long constantId(int id) {
        return 474598998673491727L;
    }
    public static int constantCode(String str, double d) {
        return 1223681106;
    }
    public static String tagString(int id) {
        return "nsyiyncd";
    }
}
