// Stand-in for the in-app review component that DeviceUtils.launchEvaluate calls by reflection
// (Google Play's review flow can't be had here): it opens the app's page in the Play Store app,
// where the user rates it, when that app is there, and then reports the flow complete.
package f.m.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class a {
    public static void launchGoogleEvaluate(Activity activity, a$a listener) {
        Intent review = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()))
                .setPackage("com.android.vending");
        if (review.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(review);
        }
        listener.onComplete();
    }
}
