// Stand-in for androidx SwipeRefreshLayout: a layout that calls its listener when pulled down while its child is at the top.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && isEnabled() && !refreshing) {
            View child = getChildCount() > 0 ? getChildAt(0) : null;
            float pull = event.getY() - downY;
            // Fires onRefresh mid-drag once the pull passes 64dp and draws no spinner; androidx
            // shows a spinner and fires when the finger lifts.
            if (pull > 64 * getResources().getDisplayMetrics().density
                    && (child == null || !child.canScrollVertically(-1))) {
                refreshing = true;
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        }
        return false;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
