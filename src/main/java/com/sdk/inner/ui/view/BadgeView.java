/*
 * A TextView that shows a count as white, centered text on a red oval background. The oval is
 * built in code in the constructor, so no drawable resource is needed.
 */
package com.sdk.inner.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 红点角标，可显示数字
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.RED);
        setBackground(bg);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    /**
     * The count is shown as plain digits with no cap, so a large number widens the text inside the
     * oval.
     */
    public void setBadgeText(int count) {
        setText(String.valueOf(count));
    }
}
