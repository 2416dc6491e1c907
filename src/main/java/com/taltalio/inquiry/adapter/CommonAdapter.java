/*
 * Base class for ListView adapters. A subclass supplies a row layout id and a convert method. For
 * each row, getView gets a ViewHolder for the new or recycled row view through ViewHolder.get,
 * then passes it to convert with the item and its position. The adapter keeps the list it is
 * given, not a copy, so removeItem changes the caller's list too. Both removeItem and setItems
 * refresh the list.
 */
package com.taltalio.inquiry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 描述：通用Adapter
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    /**
     * This stays null when the adapter is built with a null context.
     */
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected List<T> mDatas;
    private int mLayoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        if (context != null) {
            mInflater = LayoutInflater.from(context);
        }
        this.mDatas = datas;

        mLayoutId = layoutId;
    }

    /**
     * mDatas stays null until setItems is called, and getCount reports 0 until then.
     */
    public CommonAdapter(Context context, int layoutId) {
        this.mContext = context;
        if (context != null) {
            mInflater = LayoutInflater.from(context);
        }

        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        // With a null context the adapter reports no rows even when it holds data, so getView
        // never runs without a context.
        if (mContext == null) {
            return 0;
        }

        if (mDatas == null) {
            return 0;
        }
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position throws from the list; only a null list gives null.
        if (mDatas != null) {
            return mDatas.get(position);
        }
        return null;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        // A null item is not bound, so its row view keeps whatever the row showed before it was
        // recycled.
        if (mDatas.get(position) != null) {
            convert(viewHolder, mDatas.get(position), position);
        }
        return viewHolder.getConvertView();
    }

    protected abstract void convert(ViewHolder viewHolder, T t, int position);

    public void removeItem(T data) {
        if (mDatas == null) {
            return;
        }

        // This check skips the refresh when the item is absent. remove then drops the first
        // element that is equal to the item.
        if (!mDatas.contains(data)) {
            return;
        }

        mDatas.remove(data);

        notifyDataSetChanged();
    }

    public void setItems(List<T> datas) {
        // The adapter keeps this list itself, so later changes the caller makes to it show on the
        // next refresh.
        mDatas = datas;
        notifyDataSetChanged();
    }
}
