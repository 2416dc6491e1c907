/*
 * Fixes the holder type of BaseQuickAdapter to BaseViewHolder and declares convert abstract again,
 * so every list adapter here must bind its own rows from a single item.
 */
package com.taltalio.inquiry.adapter.recycler;

import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.List;

/**
 * 本 SDK 列表 adapter 的基类
 */
public abstract class RecyclerAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public RecyclerAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected abstract void convert(BaseViewHolder viewHolder, T data);
}
