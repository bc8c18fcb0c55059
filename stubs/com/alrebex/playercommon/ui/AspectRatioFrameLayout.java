// Stand-in for ExoPlayer's AspectRatioFrameLayout (repackaged in the Roulax SDK): fits its
// content to the video's aspect ratio inside the space it is given.
package com.alrebex.playercommon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public final class AspectRatioFrameLayout extends FrameLayout {
  private float videoAspectRatio;

  public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setVideoAspectRatio(float widthHeightRatio) {
    if (videoAspectRatio != widthHeightRatio) {
      videoAspectRatio = widthHeightRatio;
      requestLayout();
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    if (videoAspectRatio <= 0 || width == 0 || height == 0) return;
    // Always fits, with no resize modes and no tolerance; the real layout leaves the size alone
    // when the ratios differ by under 1%.
    if (videoAspectRatio > (float) width / height) {
      height = (int) (width / videoAspectRatio);
    } else {
      width = (int) (height * videoAspectRatio);
    }
    super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
  }
}
