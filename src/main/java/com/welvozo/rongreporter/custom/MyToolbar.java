/*
 * Builds its content in code instead of inflating a layout: the constructor adds an image view and
 * a weighted text view to a horizontal row, then reads the title from the view's attributes. Only
 * the (Context, AttributeSet) constructor exists, which is the one used when the view is inflated
 * from XML.
 */
package com.welvozo.rongreporter.custom;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welvozo.rongreporter.yingcheng.R;

/**
 * The title bar of the form screens: a back arrow that closes the screen, and the title, which is
 * set with setTitleName or in the layout with android:title.
 */
public class MyToolbar extends LinearLayout {

    private final TextView titleView;

    public MyToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        // Converts 12dp to pixels for the current screen; at density 2.0 this gives 24px of
        // padding on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);

        ImageView back = new ImageView(context);
        back.setImageResource(R.drawable.ic_back);
        back.setOnClickListener(v -> {
            // Only an Activity context can be finished; with any other context, tapping the arrow
            // does nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Keeps the title centred: the back button's width is mirrored on the right by the padding.
        titleView.setPadding(0, 0, back.getDrawable().getIntrinsicWidth(), 0);
        // A width of 0 with weight 1 lets the title take all the space the back arrow leaves.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        // Reads the platform's android:title attribute; when the layout does not set it, getString
        // returns null and the title starts empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title});
        titleView.setText(a.getString(0));
        a.recycle();
    }

    public void setTitleName(String title) {
        titleView.setText(title);
    }
}
