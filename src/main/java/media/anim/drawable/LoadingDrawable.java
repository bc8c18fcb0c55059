package media.anim.drawable;

import android.graphics.drawable.AnimationDrawable;

/**
 * The web screen's loading animation (frames of the loading image).
 */
public class LoadingDrawable extends AnimationDrawable {
}
