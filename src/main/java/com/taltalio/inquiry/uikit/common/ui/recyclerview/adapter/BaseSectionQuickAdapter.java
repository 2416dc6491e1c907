/*
 * Splits a BaseQuickAdapter list into section-header rows and ordinary rows. getDefItemViewType
 * reads each item's public isHeader field by reflection and gives header rows the type
 * SECTION_HEADER_VIEW. For that type, onCreateDefViewHolder inflates mSectionHeadResId and
 * onBindViewHolder calls convertHead. Every other row goes through the parent's create and bind
 * path.
 */
package com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter;

import android.view.ViewGroup;

import com.taltalio.inquiry.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.List;

/**
 * 分组列表：分组头用 sectionHeadResId 布局、由 convertHead 绑定，其余项用 layoutResId、由 convert 绑定。
 * 数据项像 SectionEntity 一样带 public 的 isHeader（以及 header、t）字段
 */
public abstract class BaseSectionQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    /**
     * View type for header rows only; ordinary rows report 0, so the two types never collide.
     */
    protected static final int SECTION_HEADER_VIEW = 0x00000444;

    protected int mSectionHeadResId;

    public BaseSectionQuickAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        this.mSectionHeadResId = sectionHeadResId;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // mData is indexed by data position, with no offset for header layouts.
        return isHeader(mData.get(position)) ? SECTION_HEADER_VIEW : 0;
    }

    /**
     * Items whose class has no public isHeader field count as ordinary rows; items must be
     * non-null, because getClass is called on them.
     */
    private static boolean isHeader(Object item) {
        try {
            return item.getClass().getField("isHeader").getBoolean(item);
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_HEADER_VIEW) {
            return createBaseViewHolder(getItemView(mSectionHeadResId, parent));
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == SECTION_HEADER_VIEW) {
            // The adapter position includes header layouts, so getHeaderLayoutCount is subtracted
            // to reach the data index; with one header layout, position 3 binds item 2.
            convertHead(holder, getItem(position - getHeaderLayoutCount()));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    protected abstract void convertHead(K helper, T item);
}
