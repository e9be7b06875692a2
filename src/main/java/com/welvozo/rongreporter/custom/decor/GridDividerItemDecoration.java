/*
 * Reserves one pixel per item in getItemOffsets and paints those pixels in onDraw, so the lines
 * sit in space the layout has already set aside instead of drawing over the items.
 */
package com.welvozo.rongreporter.custom.decor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A 1px grey line under each row; in a grid also at the right of each cell.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    public GridDividerItemDecoration(Context context) {
        paint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The bottom inset is always 1px. The right inset is 1px only under a GridLayoutManager,
        // so a plain LinearLayoutManager list gets row lines only.
        outRect.set(0, 0, parent.getLayoutManager() instanceof GridLayoutManager ? 1 : 0, 1);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        boolean grid = parent.getLayoutManager() instanceof GridLayoutManager;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // In a grid, the bottom line is drawn 1px wider so it also fills the corner where it
            // meets the right-hand line.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + (grid ? 1 : 0), child.getBottom() + 1, paint);
            if (grid) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + 1, child.getBottom(), paint);
            }
        }
    }
}
