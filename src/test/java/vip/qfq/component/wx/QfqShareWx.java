package vip.qfq.component.wx;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The WeChat share component that the page's share looks up by name: here it keeps what it is asked to share. */
public class QfqShareWx {
    public static final List<String> shared = new ArrayList<>();

    public void shareWeixin(Context context, int scene, String script) {
        shared.add(scene + " " + script);
    }
}
