// Stand-in for androidx AppCompat: AlertDialog.Builder builds a platform android.app.AlertDialog.
package androidx.appcompat.app;

import android.content.Context;

public class AlertDialog {
    private AlertDialog() {
    }

    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
