/*
 * Produces the loading overlay for a.b, with the same layout as AltLoadingViewFactory except that
 * the background layer is fully opaque black. Whatever lies behind the overlay is therefore
 * hidden, not just dimmed, while it shows. The factory method keeps a recycled
 * GlobalLoadingStatusView when convertView is one, or else builds a new one from the two values
 * parent supplies. Either way it passes loadingType to updateState and returns the view.
 */
package app.ui.web;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import f.d.a.a.a;

import app.ad.select.DisplayUtils;

import app.main.core.R;

public class LoadingViewFactory implements a.b {
    @Override
    public View a(a.c parent, View convertView, int loadingType) {
        GlobalLoadingStatusView loadingStatusView = null;
        // Any convertView that is null or of another type falls through, and a new overlay is
        // created below.
        if (convertView != null && convertView instanceof GlobalLoadingStatusView) {
            loadingStatusView = (GlobalLoadingStatusView) convertView;
        }
        if (loadingStatusView == null) {
            // The constructor receives parent's two values as its context and runnable.
            loadingStatusView = new GlobalLoadingStatusView(parent.a(), parent.b());
        }
        loadingStatusView.updateState(loadingType);
        return loadingStatusView;
    }

    /**
     * 全局的加载view
     */
    public class GlobalLoadingStatusView extends LinearLayout {
        public GlobalLoadingStatusView(Context context, Runnable runnable) {
            super(context);
            // Vertical orientation with horizontal centering; the RelativeLayout child fills it
            // and handles centering on both axes.
            setOrientation(LinearLayout.VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
            View view = createContentView(context);
            addView(view);
        }

        /**
         * 创建加载时显示的视图，旋转的动画+居中的文字
         *
         * @param context context
         * @return View
         */
        public final View createContentView(Context context) {
            RelativeLayout layout = new RelativeLayout(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layout.setLayoutParams(params);
            View view = new View(context); //view用来控制背景变暗
            RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            view.setLayoutParams(viewParams);
            view.setBackgroundColor(Color.BLACK);
            // At alpha 1 the black layer is opaque, unlike the 0.4 used in AltLoadingViewFactory.
            // The page behind is fully covered.
            view.setAlpha(1);
            // Even a null listener marks the view clickable, so touches on the background layer
            // stop there.
            view.setOnClickListener(null);
            // This repeats the setLayoutParams call made on layout above, with the same params.
            layout.setLayoutParams(params);
            int padding = DisplayUtils.dp2px(context, 10);
            int radius = DisplayUtils.dp2px(context, 6);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(radius);
            // This is ARGB black at alpha 0xc0 (192 of 255). Over the opaque layer, the panel's
            // rounded 6 dp corners blend into black.
            drawable.setColor(0xc0000000);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setBackground(drawable);
            linearLayout.setOrientation(HORIZONTAL);
            linearLayout.setPadding(padding, padding, padding, padding);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Combined with CENTER_HORIZONTAL, this centers the wrap-content panel in the
            // full-size RelativeLayout.
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            linearLayout.setLayoutParams(layoutParams);
            ProgressBar progressBar = new ProgressBar(context, null, 0, android.R.style.Widget_Holo_Light_ProgressBar_Inverse);
            LinearLayout.LayoutParams progressBarLayoutParams = new LinearLayout.LayoutParams(
                    DisplayUtils.dp2px(context, 25),
                    DisplayUtils.dp2px(context, 25));
            progressBarLayoutParams.gravity = Gravity.CENTER;
            int dim = DisplayUtils.dp2px(context, 5);
            // The spinner is a 25 dp square with 5 dp margins left and right. Its right margin
            // plus the label's 5 dp left padding leaves 10 dp between them.
            progressBarLayoutParams.setMargins(dim, 0, dim, 0);
            progressBar.setLayoutParams(progressBarLayoutParams);
            TextView textView = new TextView(context);
            int height = DisplayUtils.dp2px(context, 30);
            // The label wraps its width and has a fixed 30 dp height. setTextSize(16) is in sp,
            // and CENTER gravity places the text in the middle of that height.
            LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    height);
            textView.setTextColor(Color.WHITE);
            textView.setText(context.getString(R.string.loading));
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);
            int horizontal = DisplayUtils.dp2px(context, 5);
            textView.setPadding(
                    horizontal,
                    0,
                    horizontal,
                    0);
            textView.setLayoutParams(textLayoutParams);
            linearLayout.addView(progressBar);
            linearLayout.addView(textView);
            // The background layer is added before the panel, so the panel draws over it.
            layout.addView(view);
            layout.addView(linearLayout);
            return layout;
        }

        public void updateState(int loadingType) {
            // Only loadingType 2 hides the view. Other values leave its visibility unchanged,
            // whether it is new or reused.
            if (loadingType == 2) {
                setVisibility(View.GONE);
            }
        }
    }
}
