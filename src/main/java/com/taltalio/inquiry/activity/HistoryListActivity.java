/*
 * Lists earlier symptom descriptions loaded page by page from the server, and returns the one the
 * user taps to the caller as a result. Pull-to-refresh reloads from page 0, and load-more fetches
 * the next page into the same list. getHistoryList moves the page number before sending and
 * restores it if the request fails. The list is shared between the activity and the adapter, so
 * each response changes it in place and then notifies the adapter.
 */
package com.taltalio.inquiry.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.adapter.HistoryAdapter;
import com.taltalio.inquiry.bean.History;
import com.taltalio.inquiry.bean.XBaseResponse;
import com.taltalio.inquiry.net.Callback;
import com.taltalio.inquiry.net.NetRequest;
import com.taltalio.inquiry.task.BaseActivity;
import com.taltalio.inquiry.utils.TitleMiddlerViewUtil;
import com.taltalio.inquiry.weight.XListView;
import com.taltalio.inquiry.weight.commonTitle.CommonTitleBarManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class HistoryListActivity extends BaseActivity {

    /**
     * Passed to the adapter directly, so clear and addAll on this list change what is shown once
     * notifyDataSetChanged runs.
     */
    List<History> mHistory = new ArrayList<>();

    HistoryAdapter mAdapter;

    XListView mListView;

    /**
     * Pages are counted from 0 here, and a refresh resets to 0.
     */
    private int mPageNo = 0;
    /**
     * Rows requested per page.
     */
    private int mRows = 200;

    public static Intent getIntent(Context context) {
        return new Intent(context, HistoryListActivity.class);
    }

    public void doInitView() {
        CommonTitleBarManager.Builder titleMgr = new CommonTitleBarManager.Builder(getRootView()).setLeftDrawable(R.drawable.inquiry_icon_back)
                .setBackgroundColor(R.color.inquiry_white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView(this, "历史病情描述", R.color.inquiry_text_color_title_bar))
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        titleMgr.build();

        mListView = findViewById(R.id.rc_history);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mAdapter = new HistoryAdapter(this, mHistory, R.layout.inquiry_item_history_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from the list are one ahead of mHistory. After the shift, position 0
                // becomes -1 and is ignored, as is any row past the last entry.
                position = position - 1;
                if (position < 0 || position >= mHistory.size())
                    return;

                Intent i = new Intent();
                Bundle b = new Bundle();

                // The chosen History goes into a Bundle under "history", and the Bundle goes into
                // the result under "bundle".
                b.putSerializable("history", mHistory.get(position));
                i.putExtra("bundle", b);

                setResult(RESULT_OK, i);
                finish();
            }
        });
        mListView.setAdapter(mAdapter);

        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onLeftSlip() {

            }

            @Override
            public void onRightSlip() {

            }

            @Override
            public void onRefresh() {
                getHistoryList(true);
            }

            @Override
            public void onLoadMore() {
                getHistoryList(false);
            }
        });

        // Only the first load shows the dialog; later pull actions still call dismissDialog in the
        // callbacks.
        showDialog();
        getHistoryList(true);
    }

    public void getHistoryList(final boolean needRefresh) {
        // The page number changes before the request is sent, and the error callback puts it back.
        final int lastPageNo = mPageNo;
        // For example, a refresh from page 3 sends 0 and a load-more from 0 sends 1. If either
        // fails, mPageNo returns to lastPageNo.
        if (needRefresh)
            mPageNo = 0;
        else
            mPageNo++;

        TreeMap<String, Object> param = new TreeMap<>();
        param.put("pageNo", mPageNo);
        param.put("rows", mRows);

        NetRequest.doPostRequest("/consult/getSymptomDescList", param, new Callback() {
            @Override
            public void onError(String errorNo, String errorMsg) {
                dismissDialog();
                showToast(errorMsg);
                mPageNo = lastPageNo;
                mListView.stopLoadMore();
                mListView.stopRefresh();
            }

            @Override
            public void onResponse(XBaseResponse rsp) {
                dismissDialog();

                // A refresh replaces the list; a load-more appends to it.
                if (needRefresh)
                    mHistory.clear();
                if (rsp.getParam() != null)
                    mHistory.addAll((List) rsp.getParam());

                mAdapter.notifyDataSetChanged();

                // A missing page parameter is taken to mean there are no more pages, which turns
                // off load-more.
                if (rsp.getPageParam() == null)
                    mListView.setNoMoreData(true);
                else
                    mListView.setNoMoreData(false);

                // Both the refresh and load-more indicators are stopped, because the callback does
                // not record which action started the request.
                mListView.stopLoadMore();
                mListView.stopRefresh();
            }
        }, true, History.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inquiry_activity_history_list);
        this.doInitView();
    }

    @Override
    public void onBackPressed() {
        doAfterBack();
    }

}
