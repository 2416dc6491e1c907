/*
 * An adapter with an optional single header row, then data rows, then a footer row used for
 * load-more. Positions run header (0 or 1 row), then data, then footer (0 or 1 row).
 * getItemViewType, onBindViewHolder and the click listener all subtract the header count to reach
 * data indices. Binding the footer triggers the load-more listener. The caller ends each page with
 * addData or setNewData and then loadMoreComplete, or calls loadMoreEnd when nothing is left. The
 * data version counters stop a request from repeating when a page brought no new rows.
 */
package com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalio.inquiry.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表 adapter 基类（BaseRecyclerViewAdapterHelper 2.x 的用法）：一个头部、条目与子 View 点击、
 * 滑到底部时加载更多，直到 loadMoreEnd
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * Reserved view types; getDefItemViewType in subclasses must not return these values.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;

    /**
     * Footer states: DEFAULT shows an empty footer and may request, LOADING shows the loading
     * text, and END shows the end text.
     */
    private static final int LOAD_MORE_DEFAULT = 1;
    private static final int LOAD_MORE_LOADING = 2;
    private static final int LOAD_MORE_END = 3;

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected int mLayoutResId;
    protected List<T> mData;

    private FrameLayout mHeaderLayout;
    private RecyclerView mRecyclerView;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoadMoreEnable = false;
    private boolean mNextLoadEnable = false;
    private boolean mLoading = false;
    private boolean mLoadMoreEndGone = false;
    private int mLoadMoreStatus = LOAD_MORE_DEFAULT;
    // Data added since the last load-more request: a load that brought nothing new is not asked again.
    private int mDataVersion = 0;
    /**
     * Set to mDataVersion when a request is made; starting at -1 lets the very first request
     * through.
     */
    private int mLoadRequestedVersion = -1;

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        // A value of 0 leaves mLayoutResId unset, for subclasses that build their rows themselves
        // in onCreateDefViewHolder.
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    public void setNewData(List<T> data) {
        // Replaces the list reference, so a list passed in earlier is no longer the one shown.
        // With a load-more listener, loading is also reset to allow the next request.
        this.mData = data == null ? new ArrayList<T>() : data;
        mDataVersion++;
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
            mLoadMoreEnable = true;
            mLoading = false;
            mLoadMoreStatus = LOAD_MORE_DEFAULT;
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> newData) {
        mData.addAll(newData);
        // Counts as new data, which lets autoLoadMore request again.
        mDataVersion++;
        notifyDataSetChanged();
    }

    public void setHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new FrameLayout(header.getContext());
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Only one header is kept. A view that already has a parent is detached first, because a
        // view cannot have two parents.
        mHeaderLayout.removeAllViews();
        if (header.getParent() instanceof ViewGroup) {
            ((ViewGroup) header.getParent()).removeView(header);
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        // 1 when a header view is set, otherwise 0; every position offset uses this value.
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public final OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = listener;
        mLoadMoreEnable = true;
        mNextLoadEnable = true;
        mLoading = false;
        // The first RecyclerView given is kept; later calls only replace the listener.
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
    }

    /**
     * 本页加载完成，还可以继续加载
     */
    public void loadMoreComplete() {
        // Does nothing when there is no footer row and load-more is disabled.
        if (getLoadMoreViewCount() == 0 && !mLoadMoreEnable) {
            return;
        }
        mLoading = false;
        mNextLoadEnable = true;
        mLoadMoreStatus = LOAD_MORE_DEFAULT;
        notifyDataSetChanged();
    }

    /**
     * 没有更多数据了，gone 为 true 时不显示底部提示
     */
    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0 && !mLoadMoreEnable) {
            return;
        }
        mLoading = false;
        // With gone true, getLoadMoreViewCount drops the footer row entirely; with false, the end
        // text stays visible.
        mNextLoadEnable = false;
        mLoadMoreEndGone = gone;
        mLoadMoreStatus = LOAD_MORE_END;
        notifyDataSetChanged();
    }

    public boolean isLoading() {
        return mLoading;
    }

    public int getLoadMoreViewCount() {
        // The footer exists only with a listener, load-more enabled and a non-empty data list, and
        // not after loadMoreEnd(true). For example, 20 rows plus a header with a listener give 22
        // items, and after loadMoreEnd(true) they give 21.
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable) {
            return 0;
        }
        if (!mNextLoadEnable && mLoadMoreEndGone) {
            return 0;
        }
        if (mData.size() == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int header = getHeaderLayoutCount();
        if (position < header) {
            return HEADER_VIEW;
        }
        int adjPosition = position - header;
        // adjPosition is the data index, and anything past the data is the footer.
        if (adjPosition < mData.size()) {
            return getDefItemViewType(adjPosition);
        }
        return LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        this.mContext = parent.getContext();
        this.mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        if (viewType == HEADER_VIEW) {
            // The header layout is one view reused by every header holder, so it is detached from
            // the previous holder before reuse.
            if (mHeaderLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) mHeaderLayout.getParent()).removeView(mHeaderLayout);
            }
            holder = createBaseViewHolder(mHeaderLayout);
        } else if (viewType == LOADING_VIEW) {
            TextView loadMore = new TextView(mContext);
            loadMore.setGravity(Gravity.CENTER);
            // 12 dp converted to pixels, e.g. 36 px at density 3.
            int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            loadMore.setPadding(padding, padding, padding, padding);
            loadMore.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = createBaseViewHolder(loadMore);
        } else {
            holder = onCreateDefViewHolder(parent, viewType);
            // Only data rows get the item click listener; header and footer rows do not.
            bindViewClickListener(holder);
        }
        holder.setAdapter(this);
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(getItemView(mLayoutResId, parent));
    }

    protected View getItemView(int layoutResId, ViewGroup parent) {
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    private void bindViewClickListener(final K holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because rows move. NO_POSITION means the row
                // is being removed. The header count is subtracted to give the data index.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener == null || position == RecyclerView.NO_POSITION) {
                    return;
                }
                mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
            }
        });
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == HEADER_VIEW) {
            return;
        }
        if (viewType == LOADING_VIEW) {
            // Binding the footer is what starts loading, and the text then reflects the state
            // after that attempt.
            autoLoadMore(position);
            ((TextView) holder.itemView).setText(mLoadMoreStatus == LOAD_MORE_END ? "没有更多了"
                    : mLoadMoreStatus == LOAD_MORE_LOADING ? "加载中..." : "");
            return;
        }
        // getItem returns null for out-of-range indices instead of throwing.
        convert(holder, getItem(position - getHeaderLayoutCount()));
    }

    /**
     * 绑定到底部的加载更多时请求下一页；上次请求之后没有新数据时不再请求
     */
    private void autoLoadMore(int position) {
        // Example: a data version of 2 with a request already made at version 2 means the last
        // page added nothing, so no new request is made. Once addData raises the version to 3, the
        // next footer bind requests again.
        if (getLoadMoreViewCount() == 0 || mLoadRequestedVersion == mDataVersion) {
            return;
        }
        // Only the last adapter position, which is the footer, may trigger a request.
        if (position < getItemCount() - 1) {
            return;
        }
        // A request already in flight, or a list that has ended, is not asked again.
        if (mLoadMoreStatus != LOAD_MORE_DEFAULT) {
            return;
        }
        mLoadMoreStatus = LOAD_MORE_LOADING;
        mLoadRequestedVersion = mDataVersion;
        if (!mLoading) {
            mLoading = true;
            if (mRecyclerView != null) {
                // Posting moves the listener call out of the bind pass, so a listener that changes
                // data and notifies the adapter does not do so while RecyclerView is laying out.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mRequestLoadMoreListener.onLoadMoreRequested();
                    }
                });
            } else {
                mRequestLoadMoreListener.onLoadMoreRequested();
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
        mContext = recyclerView.getContext();
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // In a grid, the header and footer span the full row, while each data row takes one cell.
        if (manager instanceof androidx.recyclerview.widget.GridLayoutManager) {
            final androidx.recyclerview.widget.GridLayoutManager gridManager =
                    (androidx.recyclerview.widget.GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return type == HEADER_VIEW || type == LOADING_VIEW ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
