// Stand-in for the JSON viewer library: a list that shows each top-level entry of a JSON text as a row (nested values as indented JSON text).
package com.unity3d.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.unity3d.player.view.JsonItemView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Iterator;

public class JsonRecyclerView extends LinearLayout {
    private float textSize = 14;
    private OnValueClickListener listener;

    public JsonRecyclerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public JsonRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setTextSize(float size) {
        textSize = size;
        for (int i = 0; i < getChildCount(); i++) {
            ((JsonItemView) getChildAt(i)).setTextSize(size);
        }
    }

    public void setOnValueClickListener(OnValueClickListener listener) {
        this.listener = listener;
    }

    public void bindJson(String json) {
        removeAllViews();
        try {
            Object value = new JSONTokener(json).nextValue();
            if (value instanceof JSONObject) {
                JSONObject object = (JSONObject) value;
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    addRow("\"" + key + "\": ", format(object.get(key)));
                }
            } else if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    addRow(i + ": ", format(array.get(i)));
                }
            } else {
                addRow("", format(value));
            }
        } catch (JSONException e) {
            removeAllViews();
            addRow("", json);
        }
    }

    private static String format(Object value) throws JSONException {
        return value instanceof JSONObject ? ((JSONObject) value).toString(2)
                : value instanceof JSONArray ? ((JSONArray) value).toString(2)
                : String.valueOf(value);
    }

    private void addRow(String key, String text) {
        JsonItemView item = new JsonItemView(getContext());
        item.setTexts(key, text);
        item.setTextSize(textSize);
        item.setOnClickListener(v -> {
            if (listener != null) {
                listener.onValueClick(item);
            }
        });
        addView(item);
    }

    public interface OnValueClickListener {
        void onValueClick(JsonItemView view);
    }
}
