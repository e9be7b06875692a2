// Stand-in for the BaseQuickAdapter (BRVAH) 2.x API, written for this app from its callers.
// Only the members the app calls are here; load-more has no footer row.
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    @SuppressWarnings("rawtypes")
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    @SuppressWarnings("rawtypes")
    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private static final int HEADER_VIEW = 0x00000111;

    private final int layoutResId;
    protected List<T> mData;
    private LinearLayout headerLayout;

    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView loadMoreRecyclerView;
    /** A load-more request is out and neither loadMoreComplete nor loadMoreEnd has come back. */
    private boolean loading;
    /** loadMoreEnd was called: no more pages. Cleared by loadMoreComplete. */
    private boolean loadMoreEnd;
    /** disableLoadMoreIfNotFullPage found that the rows do not fill the list. Cleared by setNewData. */
    private boolean notFullPage;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<>() : data;
    }

    protected abstract void convert(K helper, T item);

    // ---- data ----

    @NonNull
    public List<T> getData() {
        return mData;
    }

    /**
     * Replaces the rows. Load-more becomes possible again (an earlier disableLoadMoreIfNotFullPage
     * or an unanswered request is forgotten); whether more pages exist stays as the last
     * loadMoreEnd / loadMoreComplete said, because the app reports that just before this call.
     */
    public void setNewData(@Nullable List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        // In BRVAH 2.x, setNewData also clears the end-of-pages flag when a load-more listener is
        // set, but this stub leaves loadMoreEnd as it was.
        loading = false;
        notFullPage = false;
        notifyDataSetChanged();
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        int start = mData.size();
        mData.addAll(newData);
        notifyItemRangeInserted(getHeaderLayoutCount() + start, newData.size());
    }

    // ---- header ----

    /** Adds a view to the single header row above the data rows; returns its index there. */
    public int addHeaderView(View header) {
        boolean newHeaderRow = headerLayout == null;
        if (newHeaderRow) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        if (newHeaderRow) {
            notifyItemInserted(0);
        }
        return headerLayout.getChildCount() - 1;
    }

    int getHeaderLayoutCount() {
        return headerLayout == null ? 0 : 1;
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < getHeaderLayoutCount() ? HEADER_VIEW : 0;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW) {
            if (headerLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerLayout.getParent()).removeView(headerLayout);
            }
            K holder = (K) new BaseViewHolder(headerLayout);
            holder.adapter = this;
            return holder;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        view.setOnClickListener(v -> {
            int position = dataPosition(holder);
            if (position >= 0 && onItemClickListener != null) {
                onItemClickListener.onItemClick(this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (getItemViewType(position) == HEADER_VIEW) {
            return;
        }
        holder.adapter = this;
        convert(holder, mData.get(position - getHeaderLayoutCount()));
        // BRVAH asks for the next page when its load-more footer row is bound, but with no footer
        // here the last data row triggers the request.
        if (position == getItemCount() - 1) {
            requestLoadMoreIfAllowed();
        }
    }

    // ---- clicks ----

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    void dispatchItemChildClick(BaseViewHolder holder, View view) {
        int position = dataPosition(holder);
        if (position >= 0 && onItemChildClickListener != null) {
            onItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    /** The holder's index in getData(), or -1 when it has none (header, or being removed). */
    private int dataPosition(BaseViewHolder holder) {
        int adapterPosition = holder.getBindingAdapterPosition();
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return -1;
        }
        int position = adapterPosition - getHeaderLayoutCount();
        return position < mData.size() ? position : -1;
    }

    // ---- load more ----

    /** Turns load-more on: binding the last data row asks the listener for the next page. */
    public void setOnLoadMoreListener(@Nullable RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        loadMoreRecyclerView = recyclerView;
        loading = false;
        loadMoreEnd = false;
        notFullPage = false;
    }

    /** The requested page has arrived and more may follow. */
    public void loadMoreComplete() {
        loading = false;
        loadMoreEnd = false;
    }

    /** There are no more pages; no further requests until loadMoreComplete. */
    public void loadMoreEnd() {
        loading = false;
        loadMoreEnd = true;
    }

    /**
     * After the list is next laid out, turns load-more off (until setNewData) when every row is
     * completely visible, i.e. the rows do not fill the list.
     */
    public void disableLoadMoreIfNotFullPage(RecyclerView recyclerView) {
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        Runnable check = () -> {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (manager == null) {
                return;
            }
            int count = getItemCount();
            if (count == 0 || (manager.findFirstCompletelyVisibleItemPosition() == 0
                    && manager.findLastCompletelyVisibleItemPosition() == count - 1)) {
                notFullPage = true;
            }
        };
        if (!recyclerView.isAttachedToWindow()) {
            // Not on screen yet: try again once it is attached.
            recyclerView.post(() -> disableLoadMoreIfNotFullPage(recyclerView));
        } else if (recyclerView.isLayoutRequested()) {
            // A layout is pending (setNewData was just called): check once it has run.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            check.run();
                        }
                    });
        } else {
            check.run();
        }
    }

    private boolean canLoadMore() {
        return loadMoreListener != null && !loadMoreEnd && !notFullPage && !mData.isEmpty();
    }

    private void requestLoadMoreIfAllowed() {
        if (loading || !canLoadMore()) {
            return;
        }
        loading = true;
        // Posted so the app never changes the adapter while the RecyclerView is laying out; the
        // state is checked again because a not-full-page check may have run in between.
        Runnable request = () -> {
            if (loading && canLoadMore()) {
                loadMoreListener.onLoadMoreRequested();
            } else {
                loading = false;
            }
        };
        if (loadMoreRecyclerView != null) {
            loadMoreRecyclerView.post(request);
        } else {
            request.run();
        }
    }
}
