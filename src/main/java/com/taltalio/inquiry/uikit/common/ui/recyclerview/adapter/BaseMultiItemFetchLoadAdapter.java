/*
 * A multi-type RecyclerView adapter. Each position's item goes through getViewType,
 * onCreateDefViewHolder makes a holder for that type, and convert binds the item. There is no
 * header or footer, so adapter positions equal indices into mData.
 */
package com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多种条目类型的列表适配器：每个条目按 getViewType 得到的类型创建视图
 */
public abstract class BaseMultiItemFetchLoadAdapter<T, K extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<K> {

    protected Context mContext;

    protected RecyclerView mRecyclerView;

    protected List<T> mData;

    public BaseMultiItemFetchLoadAdapter(RecyclerView recyclerView, List<T> data) {
        this.mRecyclerView = recyclerView;
        this.mContext = recyclerView.getContext();
        // The caller's list is kept by reference, so outside changes to it must be followed by a
        // notify call; null becomes a new empty list.
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    /**
     * 条目的视图类型
     */
    protected abstract int getViewType(T item);

    protected abstract K onCreateDefViewHolder(ViewGroup parent, int viewType);

    protected abstract void convert(K holder, T item, int position);

    @Override
    public int getItemViewType(int position) {
        // Called for every position, so the subclass decides the type from the item alone.
        return getViewType(mData.get(position));
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateDefViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        convert(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<T> getData() {
        return mData;
    }
}
