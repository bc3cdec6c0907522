/*
 * Title bar built entirely in code, with no layout file: a white RelativeLayout at least 45dp
 * tall, with a back arrow pinned left and a single-line title centred. Text colours and sizes are
 * fixed here, not taken from a theme.
 */
package com.ixnevik.aidou.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：左侧返回（关闭所在 Activity），中间标题。标题取布局里的 android:text 或 setTitle()。
 */
public class ActivityTitle extends RelativeLayout {

    private final TextView tvTitle;

    public ActivityTitle(Context context) {
        // Delegates with null attrs, so a bar made in code starts with no title until setTitle is
        // called.
        this(context, null);
    }

    public ActivityTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turns dp into px by hand: at density 3 the minimum height is 135 px and each side
        // padding of the arrow is 48 px.
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (45 * density));
        setBackgroundColor(Color.WHITE);

        TextView tvBack = new TextView(context);
        tvBack.setText("‹");
        tvBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        tvBack.setTextColor(Color.parseColor("#3C3D3E"));
        tvBack.setGravity(Gravity.CENTER);
        // The side padding widens the arrow's touch area beyond the glyph.
        tvBack.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        tvBack.setOnClickListener(v -> {
            // Only an Activity context is finished; with any other context the tap does nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        // Matches the bar's height, so the arrow is tappable over the full height.
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(tvBack, backParams);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTextColor(Color.parseColor("#3C3D3E"));
        // One line keeps the bar height fixed however long the title is.
        tvTitle.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred in the whole bar, not in the space to the right of the arrow.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(tvTitle, titleParams);

        if (attrs != null) {
            // Reads only android:text from the XML, so index 0 is that attribute; when it is
            // absent, getText gives null and the title stays empty.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            tvTitle.setText(a.getText(0));
            // A TypedArray must be recycled after use.
            a.recycle();
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }
}
