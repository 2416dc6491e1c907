/*
 * One adapter serves both keyword lists by holding Parcelable rows. In department search a Depart
 * row shows its department name; otherwise a HistoryKeywordWrapEntity row shows its name. Any
 * other row keeps whatever text the view already had.
 */
package com.taltalio.inquiry.adapter;

import android.os.Parcelable;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.activity.SearchDoctorOrDeptActivity;
import com.taltalio.inquiry.adapter.recycler.RecyclerAdapter;
import com.taltalio.inquiry.bean.Depart;
import com.taltalio.inquiry.bean.HistoryKeywordWrapEntity;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.List;

/**
 * 搜索页的关键字行：搜索全部（1）时是历史关键字，科室筛选（2）时是科室
 */
public class KeyWordAdapter extends RecyclerAdapter<Parcelable> {

    private final int searchType;

    /**
     * A raw List is accepted so that either a List<Depart> or a list of keyword entities can be
     * passed, since to Java generics neither is a List<Parcelable>.
     */
    @SuppressWarnings("unchecked")
    public KeyWordAdapter(int layoutResId, List data, int searchType) {
        super(layoutResId, data);
        this.searchType = searchType;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, Parcelable data) {
        if (searchType == SearchDoctorOrDeptActivity.SEARCH_TYPE_DEPART && data instanceof Depart) {
            viewHolder.setText(R.id.tv_key_word, ((Depart) data).getDeptName());
        } else if (data instanceof HistoryKeywordWrapEntity) {
            viewHolder.setText(R.id.tv_key_word, ((HistoryKeywordWrapEntity) data).getName());
        }
    }
}
