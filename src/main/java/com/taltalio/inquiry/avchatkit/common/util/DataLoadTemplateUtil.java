/*
 * Feeds one page of a paged list into a BaseQuickAdapter and tells it whether more pages may
 * follow.
 */
package com.taltalio.inquiry.avchatkit.common.util;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;

import java.util.List;

/**
 * 分页列表的加载模板：把一页数据接到 adapter 后面，空页结束加载更多
 */
public class DataLoadTemplateUtil {

    /**
     * 适配器还没挂到列表上时先挂上；一页数据追加到已有数据之后。
     * 这一页为空（或 null）时不再加载更多，否则本次加载完成、可以继续加载下一页。
     */
    @SuppressWarnings("unchecked")
    public static void loadData(RecyclerView recyclerView, BaseQuickAdapter adapter, List data) {
        // Attaching only when the adapter differs keeps later pages from resetting the list that
        // earlier pages filled.
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        }
        if (data == null || data.isEmpty()) {
            adapter.notifyDataSetChanged();
            adapter.loadMoreEnd(false);
            return;
        }
        // addData appends, so the caller passes only the new page, not the whole list again.
        adapter.addData(data);
        adapter.loadMoreComplete();
    }
}
