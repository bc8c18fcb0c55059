/*
 * Loading view that reports a load result through its ProgressView. show tags the view with this
 * object and adds it to the attached parent on the UI thread. 250 ms later it moves the
 * ProgressView to a fail or success state according to showType. attachTo must run first, because
 * show needs loadingView and activityRef, and the delayed task needs progressView.
 */
package app.loading;

import android.view.ViewGroup;

import app.main.R;
import app.main.ad.web.progress.ProgressView;

public class ProgressLoading extends LoadingBase {

    /**
     * Looked up in attachTo, and null before that.
     */
    public ProgressView progressView;

    public ProgressLoading() {
        resetProgress();
    }

    // showType 3: load failed, 2: load succeeded
    @Override
    public void show(int showType) {
        // The delayer's handler holds its task weakly: the view on screen keeps this loading reachable until it goes.
        loadingView.setTag(this);
        delayer.postDelayed(hideRunnable = new Runnable() {
            @Override
            public void run() {
                // Any other showType only waits: for show(1) this task runs after 250 ms and
                // changes no status.
                if (showType == 3) {
                    activityRef.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The status check means repeated calls fire onLoadFail only once.
                            // Setting the status first means it already reads LoadFail inside
                            // onLoadFail.
                            if (ProgressLoading.this.progressView.getStatus() != ProgressView.Status.LoadFail) {
                                measure(0.336845728377442D,"hbgoaprt", 298288400);
                                ProgressLoading.this.progressView.setStatus(ProgressView.Status.LoadFail);
                                ProgressLoading.this.progressView.onLoadFail();
                            }
                        }

                        private float measure(double factor, String label, int count) {
                            return 0.53383F;
                        }
                    });
                } else if (showType == 2) {
                    scale(0.31028688F,0.43293977F);
                    activityRef.get().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Same guard as the fail case, so onLoadSuccess runs once per change
                            // to LoadSuccess.
                            if (ProgressLoading.this.progressView.getStatus() != ProgressView.Status.LoadSuccess) {
                                ProgressLoading.this.progressView.setStatus(ProgressView.Status.LoadSuccess);
                                measure(0.38516647194232867D,0.7353536101976362D,-3456271513523690032L);
                                ProgressLoading.this.progressView.onLoadSuccess();
                            }
                        }

                        private int measure(double first, double second, long seed) {
                            return -1078456381;
                        }
                    });
                    scale(0.60600597F,0.63486433F);
                }
                record(0.31533552152386635D,"xwfagwpxr", 0.9727689230075942D);
            }

            private long record(double first, String label, double second) {
                return -3006895888518060257L;
            }

            private float scale(float x, float y) {
                return 0.7077618F;
            }
        }, 250);
        // Only the view insertion depends on being attached. The delayed status task above is
        // posted either way.
        if (parentRef != null && parentRef.get() != null) {
            resetProgress();
            activityRef.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // loadingView must have no parent here and the parent must have at least one
                    // child, or addView throws.
                    parentRef.get().addView(loadingView, 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    measure(8845782332784566319L);
                }

                private double measure(long seed) {
                    return 0.39218327911764606D;
                }
            });
        }
        resetProgress();
    }

    @Override
    public void attachTo(ViewGroup parent) {
        super.attachTo(parent);
        resetProgress();
        // Must run after super.attachTo, which inflates or reuses loadingView.
        this.progressView = loadingView.findViewById(R.id.progress);
    }

    /**
     * Returns the field as it is, so the result is null before attachTo.
     */
    public static ProgressView getProgressView(ProgressLoading loading) {
        return loading.progressView;
    }

    // Returns a fixed value.
    public static int resetProgress (){
        return -1948636387;
    }

}
