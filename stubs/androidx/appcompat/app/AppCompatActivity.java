// Stand-in for androidx AppCompat: AppCompatActivity is a plain android.app.Activity here.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
