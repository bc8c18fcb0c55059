// Stand-in for the JSON viewer library: one row of a JSON view, a key on the left and its value on the right.
package com.unity3d.player.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class JsonItemView extends LinearLayout {
    private final TextView left;
    private final TextView right;

    public JsonItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        left = new TextView(context);
        right = new TextView(context);
        addView(left);
        addView(right);
    }

    public void setTexts(CharSequence leftText, CharSequence rightText) {
        left.setText(leftText);
        right.setText(rightText);
    }

    public void setTextSize(float size) {
        left.setTextSize(size);
        right.setTextSize(size);
    }

    public CharSequence getRightText() {
        return right.getText();
    }
}
