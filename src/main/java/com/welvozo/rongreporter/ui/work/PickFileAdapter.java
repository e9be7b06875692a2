/*
 * Shows the picked files as image cells followed by one trailing add cell, and passes taps on to
 * an OnPickActionListener. setData swaps in a list and redraws. getItemCount always reserves one
 * extra position for the add cell. onBindViewHolder picks each file cell's icon by type and gives
 * the last cell the ic_file icon with no remove button. It sends remove taps on file cells and add
 * taps on the last cell to the listener. The adapter keeps the list reference given to setData
 * rather than a copy.
 */
package com.welvozo.rongreporter.ui.work;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welvozo.rongreporter.bean.other.PickFileBean;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.ArrayList;
import java.util.List;

public class PickFileAdapter extends RecyclerView.Adapter<PickFileAdapter.FileViewHolder> {
    /**
     * Set through setOnItemClickListener; it receives both the remove taps and the add taps.
     */
    private OnPickActionListener listener;

    public void setOnItemClickListener(OnPickActionListener listener) {
        this.listener = listener;
    }

    /**
     * Starts empty so getItemCount works before setData is called; entry i here is cell i.
     */
    List<PickFileBean> files = new ArrayList<>();
    Context context;

    public PickFileAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list reference and rebinds every cell, so the add cell moves to the new
     * end.
     */
    public void setData(List<PickFileBean> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Both branches give size + 1. Three files make four cells (0 to 2 are files, 3 is the add
        // cell), and an empty list makes one cell, the add cell alone.
        return files.size() != 0 ? files.size() + 1 : 1;
    }

    @Override
    public void onBindViewHolder(final FileViewHolder holder, final int position) {
        // For file cells, music and other types get fixed drawable icons. Every other type is
        // loaded by Glide from its file path. A load still pending from the holder's earlier
        // cell is cleared first, so it can't overwrite this cell's icon.
        Glide.with(context).clear(holder.addView);
        // The position check skips the trailing add cell, which has no file behind it.
        if (files != null && files.size() > 0) {
            if (position < files.size()) {
                if (files.get(position).type == PickFileBean.Type.MUSIC) {
                    holder.addView.setImageDrawable(ContextCompat.getDrawable(context, files.get(position).getMusicRes()));
                } else if (files.get(position).type == PickFileBean.Type.OTHER) {
                    holder.addView.setImageDrawable(ContextCompat.getDrawable(context, files.get(position).getOtherRes()));
                } else {
                    Glide.with(context)
                            .load(files.get(position).getFilePath())
                            .into(holder.addView);
                }
            }

        }
        // The last cell is always the add cell; with an empty list that is position 0.
        if (position == getItemCount() - 1) {
            holder.addView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_file));
        }

        // With an empty list, position 0 is also the last cell, so the first two branches give the
        // same result. Add cells are fitted whole and hide the remove button, while file cells are
        // cropped to fill and show it.
        if (files.size() == 0) {
            holder.addView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.removeView.setVisibility(View.GONE);
        } else if (position == getItemCount() - 1) {
            holder.addView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.removeView.setVisibility(View.GONE);
        } else {
            holder.addView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.removeView.setVisibility(View.VISIBLE);
        }

        //删除图标点击事件
        holder.removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured at bind time. The full refresh rebinds every
                // cell, so the captured positions line up with the list again after a removal.
                listener.onItemRemoveClick(position);
                notifyDataSetChanged();
            }
        });

        //图片点击事件
        holder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the trailing add cell reacts; tapping a file's image does nothing.
                if (position == getItemCount() - 1) {
                    listener.onAddClick();
                }
            }
        });
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell, file or add, uses the same item_camera layout; parent supplies the layout
        // params without the view being attached.
        return new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera, parent, false));
    }

    /**
     * Caches the image view and the remove button so binding does not repeat the lookups.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {
        private final ImageView addView;
        private final ImageView removeView;

        public FileViewHolder(View itemView) {
            super(itemView);
            addView = itemView.findViewById(R.id.iv_add);
            removeView = itemView.findViewById(R.id.iv_remove);
        }
    }

    public interface OnPickActionListener {
        void onItemRemoveClick(int position);

        void onAddClick();
    }
}
