/*
 * Builds one settings row in code as a horizontal LinearLayout: an optional icon, a label, a
 * hidden red dot, a spacer that takes the spare width, and a "›" arrow at the right edge. The icon
 * and the label are read from android:src and android:text on the XML tag. Only the red dot is
 * kept in a field, so it is the one part that changes after construction, through setHideRedHot.
 */
package com.ixnevik.aidou.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * “我的”页的一行：图标(android:src) + 名称(android:text) + 红点 + 箭头。
 */
public class MyLineControllerView extends LinearLayout {

    private final View redHot;

    public MyLineControllerView(Context context) {
        this(context, null);
    }

    public MyLineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and converted with the screen density: at density 3 the row is at
        // least 150 px high, with 48 px of padding on each side.
        float density = getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight((int) (50 * density));
        setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        setBackgroundColor(Color.WHITE);
        setClickable(true);

        ImageView ivIcon = new ImageView(context);
        TextView tvName = new TextView(context);
        if (attrs != null) {
            // 按属性 id 升序：android:src(0x01010119) < android:text(0x0101014f)
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
            // Indexes 0 and 1 follow the order of the attribute array; an attribute left out of
            // the XML gives a null drawable or null text.
            ivIcon.setImageDrawable(a.getDrawable(0));
            tvName.setText(a.getText(1));
            a.recycle();
        }
        int iconSize = (int) (20 * density);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.rightMargin = (int) (12 * density);
        // A row without an icon hides it with GONE, so the label starts at the padding instead of
        // after an empty 20 dp box and its 12 dp margin.
        ivIcon.setVisibility(ivIcon.getDrawable() == null ? GONE : VISIBLE);
        addView(ivIcon, iconParams);

        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvName.setTextColor(Color.parseColor("#3C3D3E"));
        addView(tvName, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        redHot = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.parseColor("#FE3B30"));
        redHot.setBackground(dot);
        int dotSize = (int) (7 * density);
        LayoutParams dotParams = new LayoutParams(dotSize, dotSize);
        dotParams.leftMargin = (int) (6 * density);
        // The dot starts hidden until a caller passes true to setHideRedHot.
        redHot.setVisibility(GONE);
        addView(redHot, dotParams);

        // Zero width with weight 1 makes this view take all the leftover width, which pushes the
        // arrow to the right edge.
        addView(new View(context), new LayoutParams(0, 1, 1f));

        TextView tvArrow = new TextView(context);
        tvArrow.setText("›");
        tvArrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        tvArrow.setTextColor(Color.parseColor("#B5B5B5"));
        addView(tvArrow);
    }

    /**
     * 调用处以 true 表示“有新内容”：true 显示红点，false 隐藏。
     */
    public void setHideRedHot(boolean show) {
        redHot.setVisibility(show ? VISIBLE : GONE);
    }
}
