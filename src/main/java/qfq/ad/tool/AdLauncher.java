package qfq.ad.tool;

import android.content.Context;
import android.content.Intent;

/**
 * Brings the app's own launcher screen back to the front, e.g. after an ad's link took the user
 * away.
 */
public class AdLauncher {
    public static void launch(Context context, int from) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("launch_from", from);
        context.startActivity(intent);
    }
}
