/*
 * Draws one of three states with a single stroke paint. While loading, a 270 degree arc turns 8
 * degrees each animation frame. On success a circle with a tick is drawn, and on failure a circle
 * with a cross. onLoadSuccess and onLoadFail only schedule removal and do not change the status,
 * so setStatus must be called for the result to be drawn.
 */
package app.main.ad.web.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * The loading mark of qfq_view_loading: a turning arc while loading, then a green tick or a red
 * cross. A result stays on screen for a second, then the loading view it sits in is taken away.
 */
public class ProgressView extends View {

    public enum Status {Loading, LoadSuccess, LoadFail}

    /**
     * Starts as Loading, so the arc turns as soon as the view is drawn.
     */
    private Status status = Status.Loading;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float angle;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
        // Leaving Loading also stops the animation, because only the Loading branch asks for more
        // frames.
        invalidate();
    }

    public void onLoadSuccess() {
        removeLoadingViewLater();
    }

    public void onLoadFail() {
        removeLoadingViewLater();
    }

    private void removeLoadingViewLater() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // the loading view is the ancestor added to the screen's content frame
                View loadingView = ProgressView.this;
                ViewParent parent = getParent();
                // Walks up to the child that sits directly in the content frame and removes that
                // child. For example, ProgressView inside a LinearLayout inside the content frame
                // removes the LinearLayout. If no ancestor has that id, or the view is already
                // detached, the final parent is not a ViewGroup and nothing is removed.
                while (parent instanceof View && ((View) parent).getId() != android.R.id.content) {
                    loadingView = (View) parent;
                    parent = parent.getParent();
                }
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(loadingView);
                }
            }
        }, 1000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side minus 4 px, so the stroke stays inside the view; for
        // example, 100 by 80 gives r = 36 and a stroke width of max(4, 6) = 6.
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2 - 4;
        paint.setStrokeWidth(Math.max(4, r / 6));
        if (status == Status.Loading) {
            paint.setColor(Color.WHITE);
            canvas.drawArc(w / 2 - r, h / 2 - r, w / 2 + r, h / 2 + r, angle, 270, false, paint);
            // Taking the angle mod 360 keeps it within 0 to 360 across endless frames.
            angle = (angle + 8) % 360;
            postInvalidateOnAnimation();
        } else if (status == Status.LoadSuccess) {
            paint.setColor(Color.GREEN);
            canvas.drawCircle(w / 2, h / 2, r, paint);
            // The tick is two strokes placed relative to r, so it scales with the view.
            canvas.drawLine(w / 2 - r / 2, h / 2, w / 2 - r / 8, h / 2 + r / 3, paint);
            canvas.drawLine(w / 2 - r / 8, h / 2 + r / 3, w / 2 + r / 2, h / 2 - r / 3, paint);
        } else {
            paint.setColor(Color.RED);
            canvas.drawCircle(w / 2, h / 2, r, paint);
            canvas.drawLine(w / 2 - r / 2, h / 2 - r / 2, w / 2 + r / 2, h / 2 + r / 2, paint);
            canvas.drawLine(w / 2 + r / 2, h / 2 - r / 2, w / 2 - r / 2, h / 2 + r / 2, paint);
        }
    }
}
