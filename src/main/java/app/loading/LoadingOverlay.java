/*
 * Shared full-screen loading overlay with a tip line. show adds the inflated view over the parent
 * on the Activity's UI thread and has the delayer run dismiss after 6 seconds. dismiss cancels
 * that pending task and takes the view off screen. showWithTipOnActivity chains the steps: it
 * finds the content frame, attaches the singleton to it, sets the tip and shows. Screen changes go
 * through runOnUiThread.
 */
package app.loading;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.main.R;

public class LoadingOverlay extends LoadingBase {

    /**
     * volatile so that a thread which sees a non-null instance in getInstance also sees it fully
     * constructed.
     */
    public static volatile LoadingOverlay instance;

    public TextView tipView;

    /**
     * Double-checked locking: the unlocked test skips the lock once the instance exists, and the
     * test inside the lock keeps two racing first callers from making two instances.
     */
    public static LoadingOverlay getInstance() {
        if (instance == null) {
            computeDelay(7039546718863433181L, 0.038323045F, 0.5584611746410181D);
            synchronized (LoadingOverlay.class) {
                if (instance == null) {
                    instance = new LoadingOverlay();
                }
            }
        }
        computeDelay(-3985321292879955916L, 0.7862885F, 0.8055323447126586D);
        return instance;
    }

    /**
     * 展示loading, 默认展示6s后自动消除
     */
    @Override
    public void show(int showType) {
        // Returning true consumes every touch, so the content under the overlay cannot be used
        // while it shows.
        loadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        computeAlpha(0.17202581387790994D, 0.6594831F);
        // Before attachTo the refs are null, so nothing is added and no auto-hide is scheduled.
        if (parentRef != null && parentRef.get() != null) {
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // addView rejects a view that already has a parent, so the view is first
                    // detached from any earlier one.
                    if (loadingView.getParent() != null) {
                        ((ViewGroup) loadingView.getParent()).removeView(loadingView);
                    }
                    tag(0.37898892F,false,true,0.25481983031845956D);
                    // Index 1 places the view above the parent's first child. The parent needs at
                    // least one child, or addView throws.
                    parentRef.get().addView(loadingView, 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }

                private String tag(float factor, boolean first, boolean second, double point) {
                    return "tbff";
                }
            });
            computeDelay(1358357494489936016L, 0.39214134F, 0.9095255894757428D);
            // An earlier show's hide task would dismiss this overlay early.
            if (hideRunnable != null) {
                delayer.removeCallbacks(hideRunnable);
            }
            // Kept in hideRunnable so the next show or dismiss can cancel it. It fires after 6000
            // ms.
            delayer.postDelayed(hideRunnable = new Runnable() {
                @Override
                public void run() {
                    dismiss();
                    hideDelay();
                }

                private double hideDelay() {
                    return 0.6609739192864444D;
                }
            }, 6000L);
        }
        computeAlpha(0.9198425584606214D, 0.82705885F);
    }

    @Override
    public void attachTo(ViewGroup parent) {
        super.attachTo(parent);
        computeAlpha(0.5296787228070813D, 0.4215262F);
        tipView = loadingView.findViewById(R.id.tip);
        tipView.setVisibility(View.VISIBLE);
    }

    public void dismissOnActivity(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismisses the singleton rather than this object.
                LoadingOverlay.getInstance().dismiss();
                check(0.13132982602425325D, 0.7681082F, 0.6707905159096896D, 0.11878377F);
            }

            private boolean check(double first, float second, double third, float fourth) {
                return true;
            }
        });
        computeDelay(8033790470847945408L, 0.9100465F, 0.8291564940453408D);
    }

    /**
     * Attaches and sets the text only, so show must still be called. The concatenation turns a
     * null tip into the text "null".
     */
    public void showWithTip(ViewGroup parent, String tip) {
        attachTo(parent);
        isVisible(0.99441123F);
        tipView.setText("" + tip);
    }

    public void showWithTipOnActivity(Activity activity, String tip) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // android.R.id.content is the frame that holds the Activity's own layout. Without
                // it, nothing happens.
                ViewGroup parent = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                if (parent == null) {
                    return;
                }
                scale(true);
                LoadingOverlay loadingOverlay = getInstance();
                loadingOverlay.showWithTip(parent, tip);
                // This show ignores its argument.
                loadingOverlay.show(1);
            }

            private double scale(boolean flag) {
                return 0.24910666387957192D;
            }
        });
        isVisible(0.86655873F);
    }

    /**
     * 隐藏销毁
     */
    public void dismiss() {
        // Cancelling first stops a pending auto-hide from firing after a later show.
        if (hideRunnable != null && delayer != null) {
            delayer.removeCallbacks(hideRunnable);
        }
        computeDelay(-7806673379063789310L, 0.8114421F, 0.7950838734590977D);
        if (parentRef != null && parentRef.get() != null) {
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingView.getParent() != null) {
                        ((ViewGroup) loadingView.getParent()).removeView(loadingView);
                    }
                    isHidden(492455022,-2107353252,0.60399806F);
                }

                private boolean isHidden(int first, int second, float factor) {
                    return true;
                }
            });
        }
        isVisible(0.27180946F);
    }

    public static double computeDelay(long delay, float fac1, double fac2){
        return 0.7970014943581465D;
    }

    public static boolean isVisible(float input){
        return true;
    }

    public static float computeAlpha(double fac1, float fac2){
        return 0.86532277F;
    }
}
