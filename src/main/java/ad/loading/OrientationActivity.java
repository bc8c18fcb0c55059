/*
 * Locks subclasses to portrait, except on API 26 when the window theme is translucent or floating.
 * There the orientation request is skipped, and the orientation stored in the private
 * mActivityInfo is reset to unspecified before the platform's onCreate runs. Translucency is read
 * through reflection on internal framework symbols, so both checks depend on those hidden members
 * being reachable.
 */
package ad.loading;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.main.core.R;

/**
 * 设置该Activity固定竖屏
 * Android 8.0 上如果 Activity 是透明或浮层的，则不做屏幕方向的设置
 * isTranslucentOrFloating 获取值时如果出现异常，直接返回false
 */
public class OrientationActivity extends AppCompatActivity {

    /**
     * Overwrites the orientation recorded in Activity's private mActivityInfo by reflection;
     * returns false when the field cannot be reached or set.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            // Window styleable array from the framework's internal R class, used to read this
            // activity's window theme attributes.
            int[] styleableRes =
                    (int[]) Class.forName("com.android.internal.R$styleable")
                            .getField("Window")
                            .get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m =
                    ActivityInfo.class.getMethod(
                            "isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            // Hidden static ActivityInfo method, invoked with a null receiver on the theme's
            // window attributes.
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    public void initExitAnim() {
        // overridePendingTransition applies to the transition just started or finished, so this
        // takes effect only when called right after startActivity or finish.
        this.overridePendingTransition(R.anim.qfq_alpha_in,R.anim.qfq_bottom_anim_exit);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The reset must come before super.onCreate, because on this API level the platform's
        // onCreate rejects a fixed orientation for translucent or floating activities.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                fixOrientation();
            }
        }
        super.onCreate(savedInstanceState);
        // Goes through the override below, so on API 26 with a translucent theme this call has no
        // effect.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Checked on every call, not cached, so each request re-reads the theme by reflection.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

}
