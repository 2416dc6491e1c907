/*
 * Base RecyclerView adapter with an optional header view at adapter position 0. When a header is
 * set, each data index is the adapter position minus one. getItemCount adds one row,
 * getItemViewType marks position 0 as the header, onBindViewHolder skips the header and passes the
 * shifted index to convert, and the grid span lookup makes the header fill a whole row. Click and
 * long-click listeners are set once on each data holder when it is created, and they read the
 * holder's position when the tap happens. A subclass supplies getLayoutId and convert.
 */
package com.taltalio.inquiry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：通用的addapter，封装基础调用事件
 */

public abstract class CommonRecycleViewAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    /**
     * This holds the application context rather than the caller's, so the adapter does not keep an
     * Activity referenced.
     */
    protected Context mContext;
    protected List<T> mDatas;
    /**
     * While this is not null, every data index is shifted by one.
     */
    private View mHeadView;
    private static final int VIEW_TYPE_HEAD = 1;
    private static final int VIEW_TYPE_NORMAL = 2;

    private OnItemLongClickListener mOnItemLongClickListener;
    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    public interface OnItemLongClickListener{
        void onItemLongClick(RecyclerView.ViewHolder viewHolder);
    }

    private OnItemClickListener mOnItemClickListener;



    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T data, int position);
    }


    /**
     * Starts with an empty ArrayList, so counting and loadData work before any data arrives.
     */
    public CommonRecycleViewAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public CommonRecycleViewAdapter(Context context, List<T> list) {
        // The context passed in must not be null.
        mContext = context.getApplicationContext();
        mDatas = list;
    }

    /**
     * 设置头布局
     */
    public void setHeadView(View mHeadView) {
        // Setting the header does not refresh the list, so the item count the RecyclerView shows
        // changes only on the next notify call.
        this.mHeadView = mHeadView;
    }

    public T getItem(int position) {
        // With a header, position 3 maps to index 2, and position 0 maps to -1, which returns
        // null.
        int index = getRealPosition(position);
        if (index >= 0 && index < mDatas.size()) {
            return mDatas.get(getRealPosition(position));
        }
        return null;
    }

    public void loadData(List<T> datas) {

        // The old list is cleared before the swap unless it is the same object, because clearing
        // it would empty the new data. A list the caller still holds from an earlier load is
        // emptied by this.
        if (mDatas != null && mDatas != datas) {
            mDatas.clear();
        }
        mDatas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header holder gets no click listeners. Each header holder wraps the same header
        // view.
        if (viewType == VIEW_TYPE_HEAD && mHeadView != null) {
            return CommonViewHolder.createViewHolder(mContext, mHeadView);
        }
        CommonViewHolder mCommViewHolder = CommonViewHolder.createViewHolder(mContext, parent, getLayoutId());
        setListener(mCommViewHolder);
        return mCommViewHolder;
    }

    private int getRealPosition(int position) {
        int index = position;
        if (mHeadView != null) {
            index--;
        }
        return index;
    }
    private boolean isHeadView(int position) {
        return mHeadView != null && position == 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(
                    new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // With a three-column grid, the header takes all 3 spans and each data
                            // item takes 1. This lookup is set only if the layout manager is
                            // already a GridLayoutManager when the adapter is attached.
                            return isHeadView(position) ? gridManager.getSpanCount() : 1;
                        }
                    });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        // The header view is shown as it was passed in, so there is nothing to bind.
        if (position == 0 && mHeadView != null) {
            return;
        }

        convert(holder, mDatas.get(mHeadView == null ? position : position - 1), mHeadView == null ? position : position - 1);

    }
    protected abstract void convert(CommonViewHolder holder, T data, int position);

    @Override
    public int getItemCount() {
        return (mHeadView == null) ? mDatas.size() : mDatas.size() + 1;
    }
    @Override
    public int getItemViewType(int position) {
        if (isHeadView(position)) {
            return VIEW_TYPE_HEAD;
        }
        return VIEW_TYPE_NORMAL;
    }

    protected abstract int getLayoutId();
    /**
     * This uses the same shift as getRealPosition but has no range check.
     */
    private T getItemIndexOf(int position) {
        return mDatas.get(mHeadView == null ? position : position - 1);
    }
    public List<T> getDatas() {
        return mDatas;
    }

    private void setListener(final CommonViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // While the holder is not bound to a row, getAdapterPosition returns
                    // RecyclerView.NO_POSITION (-1), and the check drops such taps. The listener
                    // receives the raw adapter position, header included, while the item comes
                    // from the shifted index.
                    int position = viewHolder.getAdapterPosition();
                    if (position >= 0) {
                        mOnItemClickListener.onItemClick(getItemIndexOf(position), position);
                    }
                }
            }
        });

        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(mOnItemLongClickListener != null){
                    mOnItemLongClickListener.onItemLongClick(viewHolder);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }
}
