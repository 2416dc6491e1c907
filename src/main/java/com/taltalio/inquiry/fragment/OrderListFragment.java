/*
 * Shows one status page of the patient's inquiry orders, loaded from /consult/getConsultList in
 * pages and reloaded when the page becomes visible again after being hidden. getFragment puts the
 * status into the arguments. onCreateView wires the adapter's buttons and the row taps, reads the
 * status and starts the first load. getOrderList moves mPageNo and posts the request; its callback
 * fills mOrder, which the adapter shares, then redraws the list and the empty view. onHiden sets
 * mNeedRefresh and onVivible consumes it, so each return to the page triggers one full reload.
 */
package com.taltalio.inquiry.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.activity.EvaluateDetailActivity;
import com.taltalio.inquiry.activity.OrderDetailActivity;
import com.taltalio.inquiry.activity.PayActivity;
import com.taltalio.inquiry.adapter.OrderAdapter;
import com.taltalio.inquiry.bean.InquiryOrder;
import com.taltalio.inquiry.bean.XBaseResponse;
import com.taltalio.inquiry.net.Callback;
import com.taltalio.inquiry.net.NetRequest;
import com.taltalio.inquiry.task.CustomFragment;
import com.taltalio.inquiry.uikit.api.NimUIKit;
import com.taltalio.inquiry.uikit.impl.customization.DefaultP2PSessionCustomization;
import com.taltalio.inquiry.utils.ApplicationUtils;
import com.taltalio.inquiry.weight.XListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

/**
 * 患者的问诊订单列表（一个状态一页，DoctorOrderListFragment 的患者版）：
 * 待支付的去支付，已结束的评价或查看评价，详情，其余点行进入与医生的聊天
 */
public class OrderListFragment extends CustomFragment {

    /**
     * Shared with OrderAdapter by reference, so it is changed in place with clear and addAll and
     * never replaced.
     */
    List<InquiryOrder> mOrder = new ArrayList<>();
    OrderAdapter mAdapter;
    View mContentView;
    XListView mListView;
    LinearLayout lin_no_data;
    /**
     * The 1-based page last requested: reset to 1 on refresh and raised by one before each
     * load-more.
     */
    private int mPageNo;
    /**
     * Sent as rows; with 200 per page a list of 150 orders arrives whole on page 1, and pageParam
     * then tells whether load-more continues.
     */
    private int mRows = 200;
    /**
     * Set when the page is hidden so the next onVivible reloads; it starts false because
     * onCreateView already loads once.
     */
    private boolean mNeedRefresh;

    /**
     * The order status filter, read from the arguments in onCreateView before the first load.
     */
    String mStatus;

    /**
     * The status goes into the arguments, which Android keeps when it recreates the fragment.
     */
    public static OrderListFragment getFragment(String status) {
        OrderListFragment f = new OrderListFragment();
        Bundle b = new Bundle();
        b.putString("status", status);
        f.setArguments(b);
        return f;
    }

    /**
     * true restarts at page 1 and replaces the list; false asks for the next page and appends to
     * it. Example: after pages 1 and 2, load-more requests pageNo 3, and pull-to-refresh goes back
     * to pageNo 1.
     */
    public void getOrderList(final boolean needRefresh) {
        if (needRefresh) {
            mPageNo = 1;
        } else {
            mPageNo++;
        }
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("status", mStatus);
        param.put("pageNo", mPageNo);
        param.put("rows", mRows);
        // The true flag makes NetRequest decode param as a List of InquiryOrder, which is why
        // onResponse can addAll it as a Collection.
        NetRequest.doPostRequest("/consult/getConsultList", param, new Callback() {
            @Override
            public void onError(String code, String error) {
                dismissDialog();
                showToast(error);
                // Both list spinners are stopped so neither stays stuck; mOrder keeps the rows it
                // had.
                mListView.stopLoadMore();
                mListView.stopRefresh();
            }

            @Override
            public void onResponse(XBaseResponse response) {
                dismissDialog();
                // The list is cleared only once the answer arrives, so the old rows stay on screen
                // while a refresh is under way.
                if (needRefresh) {
                    mOrder.clear();
                }
                if (response.getParam() != null) {
                    mOrder.addAll((Collection) response.getParam());
                }
                // A null pageParam marks the last page and turns load-more off.
                mListView.setNoMoreData(response.getPageParam() == null);
                // An empty list gets the transparent rounded background and the no-data panel;
                // otherwise it gets the white rounded background and the panel is hidden.
                if (mOrder.size() == 0) {
                    mListView.noData();
                    mListView.setBackground(ApplicationUtils.getApplication().getResources().getDrawable(R.drawable.inquiry_shape_bg_white_radius_8_trans));
                    lin_no_data.setVisibility(View.VISIBLE);
                } else {
                    mListView.setBackground(ApplicationUtils.getApplication().getResources().getDrawable(R.drawable.inquiry_shape_bg_white_radius_8));
                    lin_no_data.setVisibility(View.GONE);
                }
                // Called after mOrder has changed, so the adapter redraws from the shared list.
                mAdapter.notifyDataSetChanged();
                mListView.stopLoadMore();
                mListView.stopRefresh();
            }
        }, true, InquiryOrder.class);
    }

    /**
     * 回到这一页（翻到这一页、从支付/聊天/评价回来）时重新加载，订单状态可能已经变了
     */
    @Override
    protected void onVivible() {
        // Only a page that has been hidden reloads, so the first showing after onCreateView does
        // not load a second time.
        if (mNeedRefresh) {
            mNeedRefresh = false;
            getOrderList(true);
        }
    }

    @Override
    protected void onHiden() {
        // Marks the list stale; the reload waits until the page is visible again.
        mNeedRefresh = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.inquiry_fragment_order_list, container, false);
        mListView = mContentView.findViewById(R.id.lv_order);
        lin_no_data = mContentView.findViewById(R.id.lin_no_data);
        // The adapter holds mOrder itself, so later changes reach it once notifyDataSetChanged
        // runs.
        mAdapter = new OrderAdapter(getContext(), mOrder, R.layout.inquiry_item_order_list);
        mAdapter.setOnItemClickListener(new OrderAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, int type) {
                InquiryOrder order = mOrder.get(position);
                // The button type picks payment, evaluation (with whether the order is already
                // evaluated) or order details; any other type does nothing.
                switch (type) {
                    case OrderAdapter.TYPE_PAY:
                        startActivity(PayActivity.getIntent(getContext(), order.getId()));
                        break;
                    case OrderAdapter.TYPE_EVALUATE:
                        startActivity(EvaluateDetailActivity.getIntent(getContext(), order, order.isEvaluate()));
                        break;
                    case OrderAdapter.TYPE_DETAIL:
                        startActivity(OrderDetailActivity.getIntent(getContext(), order.getId()));
                        break;
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第一行是下拉刷新的头
                position -= 1;
                // Skips the header, which becomes -1, and any row past the last order. Example:
                // with 3 orders, list position 4 becomes 3 and is ignored.
                if (position < 0 || position >= mOrder.size()) {
                    return;
                }
                InquiryOrder order = mOrder.get(position);
                // 待支付的订单还没有聊天
                if (order.getStatus() == null || "00".equals(order.getStatus())) {
                    return;
                }
                // The chat account is the doctor id in lower case, and the order id goes along
                // with it to the chat.
                NimUIKit.startChatting(getContext(), order.getDoctorId().toLowerCase(), SessionTypeEnum.P2P,
                        new DefaultP2PSessionCustomization(), null, order.getId());
            }
        });
        // Load-more stays enabled here; after each answer, setNoMoreData tells the list whether
        // more pages exist.
        mListView.setPullLoadEnable(true);
        // Pulling down reloads from page 1, and pulling up fetches the next page.
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onLeftSlip() {
            }

            @Override
            public void onRightSlip() {
            }

            @Override
            public void onRefresh() {
                getOrderList(true);
            }

            @Override
            public void onLoadMore() {
                getOrderList(false);
            }
        });
        mListView.setAdapter(mAdapter);
        // Must be read before getOrderList, which sends the status; getArguments is non-null only
        // when the fragment was built with getFragment.
        mStatus = getArguments().getString("status");
        // The first load; mNeedRefresh is still false, so the first onVivible does not repeat it.
        getOrderList(true);
        return mContentView;
    }
}
