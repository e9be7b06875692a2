// Stand-in for the BaseQuickAdapter (BRVAH) 2.x API, written for this app from its callers: a
// BaseQuickAdapter whose rows can be reordered by a long-press drag (with an ItemTouchHelper over
// an ItemDragAndSwipeCallback); the drag moves the row in getData().
package com.chad.library.adapter.base;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.Collections;
import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private ItemTouchHelper itemTouchHelper;
    private OnItemDragListener onItemDragListener;
    /** The row being dragged, from onItemDragStart to onItemDragEnd. */
    private RecyclerView.ViewHolder dragging;

    public BaseItemDraggableAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    /** Lets a long press on a row start a drag; the helper must be attached to the list. */
    public void enableDragItem(@NonNull ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    public void setOnItemDragListener(@Nullable OnItemDragListener listener) {
        onItemDragListener = listener;
    }

    public boolean isItemDraggable() {
        return itemTouchHelper != null;
    }

    /** False for the header row, which never moves. */
    public boolean isDataRow(RecyclerView.ViewHolder holder) {
        return dataPosition(holder) >= 0;
    }

    private int dataPosition(RecyclerView.ViewHolder holder) {
        return holder.getBindingAdapterPosition() - getHeaderLayoutCount();
    }

    public void onItemDragStart(RecyclerView.ViewHolder holder) {
        dragging = holder;
        if (onItemDragListener != null) {
            onItemDragListener.onItemDragStart(holder, dataPosition(holder));
        }
    }

    /** Moves the dragged row's item to the target's place in the data, shifting those between. */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = dataPosition(source);
        int to = dataPosition(target);
        if (from < 0 || to < 0 || from >= mData.size() || to >= mData.size()) {
            return;
        }
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(mData, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(mData, i, i - 1);
            }
        }
        notifyItemMoved(source.getBindingAdapterPosition(), target.getBindingAdapterPosition());
        if (onItemDragListener != null) {
            onItemDragListener.onItemDragMoving(source, from, target, to);
        }
    }

    public void onItemDragEnd(RecyclerView.ViewHolder holder) {
        if (dragging != holder) {
            return;
        }
        dragging = null;
        if (onItemDragListener != null) {
            onItemDragListener.onItemDragEnd(holder, dataPosition(holder));
        }
    }
}
