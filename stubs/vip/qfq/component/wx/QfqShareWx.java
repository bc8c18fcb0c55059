// Stand-in for the WeChat share component that the page's share looks up by name: it prints and
// keeps what it is asked to share.
package vip.qfq.component.wx;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class QfqShareWx {
    public static final List<String> shared = new ArrayList<>();

    public void shareWeixin(Context context, int scene, String script) {
        shared.add(scene + " " + script);
        System.out.println("WeChat share " + scene + ": " + script);
    }
}
