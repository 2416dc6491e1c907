/*
 * Caches an item view's children by id and offers chainable setters that fetch each child through
 * that cache. setImageUrl hands the address to ImageLoad. addOnClickListener sends child clicks to
 * the adapter set with setAdapter, turning the holder's adapter position into a data index.
 */
package com.taltalio.inquiry.uikit.common.ui.recyclerview.holder;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalio.inquiry.constant.UrlConstant;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.taltalio.inquiry.utils.ImageLoad;

/**
 * 列表项的视图缓存，子 View 的点击交给 adapter 的 OnItemChildClickListener
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Filled lazily by getView, so each id costs one findViewById for as long as the holder lives.
     */
    private final SparseArray<View> views = new SparseArray<>();

    private BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    public BaseViewHolder setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        // A false value hides the view but keeps its layout space (INVISIBLE), unlike setGone.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public BaseViewHolder setGone(int viewId, boolean visible) {
        // True shows the view; false removes it from layout (GONE), so neighbours move into its
        // space.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setEnable(int viewId, boolean enable) {
        getView(viewId).setEnabled(enable);
        return this;
    }

    /**
     * 加载网络图片（相对地址接在服务地址后），失败或为空时显示 placeholder
     */
    public BaseViewHolder setImageUrl(Context context, int viewId, String url, int placeholder) {
        ImageView view = getView(viewId);
        // Only a non-empty url goes through UrlConstant.getBaseUrl; a null or empty one reaches
        // ImageLoad unchanged.
        ImageLoad.getInstance(context).display(view, TextUtils.isEmpty(url) ? url : UrlConstant.getBaseUrl(url), placeholder);
        return this;
    }

    /**
     * 子 View 点击回调 adapter 的 OnItemChildClickListener，位置不含头部
     */
    @SuppressWarnings("unchecked")
    public BaseViewHolder addOnClickListener(int viewId) {
        View view = getView(viewId);
        // If the id is not in the item layout, getView returns null and no listener is attached.
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter and its listener are read at click time, so setAdapter may be
                    // called after this method, as long as it runs before the click.
                    if (adapter != null && adapter.getOnItemChildClickListener() != null) {
                        int position = getAdapterPosition();
                        // NO_POSITION means the holder is no longer bound to a data position, so
                        // the click is dropped.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        adapter.getOnItemChildClickListener().onItemChildClick(adapter, v,
                                position - adapter.getHeaderLayoutCount());
                    }
                }
            });
        }
        return this;
    }
}
