/*
 * Callback that receives a request code with the Intent data returned for it.
 */
package app.activityresult;

import android.content.Intent;

public interface ActivityResultListener {

    void onActivityResult(int requestCode, Intent data);

}
