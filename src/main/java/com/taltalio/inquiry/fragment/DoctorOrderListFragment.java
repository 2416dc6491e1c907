/*
 * Shows a paged list of consultation orders filtered by the status string passed to getFragment,
 * fetched from the consult list endpoint into mOrder, which OrderAdapter draws directly.
 * onCreateView wires the adapter buttons, row taps and pull gestures, reads the status argument
 * and loads the first page; every later reload goes through getOrderList. A row tap opens a
 * one-to-one chat with the order's user. The adapter buttons either post an instruction for the
 * order and reload the list, or open the evaluation screen. The status must be in the arguments
 * before the view is created, since every request sends it.
 */
package com.taltalio.inquiry.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.activity.EvaluateDetailActivity;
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

public class DoctorOrderListFragment extends CustomFragment{
    /**
     * The adapter is built on this same list instance, so responses change it in place and then
     * notify the adapter instead of replacing it.
     */
    List<InquiryOrder> mOrder = new ArrayList<>();
    OrderAdapter mAdapter;
    View mContentView;
    XListView mListView;
    LinearLayout lin_no_data;
    /**
     * Page counter sent as "pageNo": a refresh sends 1, the next load-more sends 2, and if that
     * load-more fails the counter goes back to 1.
     */
    private int mPageNo;
    /**
     * Page size sent as "rows" with every request.
     */
    private int mRows = 200;

    /**
     * Filter read from the "status" argument in onCreateView; it stays null until then.
     */
    String mStatus;
    /**
     * Stores the status in the arguments Bundle, which onCreateView reads back after the fragment
     * is attached.
     */
    public static DoctorOrderListFragment getFragment(String status){
        DoctorOrderListFragment f = new DoctorOrderListFragment();
        Bundle b = new Bundle();
        b.putString("status",status);
        f.setArguments(b);
        return f;
    }
    /**
     * A refresh restarts at page 1 and replaces the rows when the response arrives. Load-more
     * first advances mPageNo, then appends. If the request fails, mPageNo steps back and both
     * spinners stop.
     */
    public void getOrderList(boolean needRefresh) {
        if (needRefresh) {
            mPageNo = 1;
        } else {
            mPageNo++;
        }
        // Request parameters go in a TreeMap, so they are held sorted by key.
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("status", mStatus);

        param.put("pageNo", mPageNo);
        param.put("rows", mRows);
        NetRequest.doPostRequest("/consult/getConsultList", param, new Callback() {
            @Override
            public void onError(String code, String error) {
                dismissDialog();
                showToast(error);
                // The failed page is asked for again by the next load-more.
                if (!needRefresh) {
                    mPageNo--;
                }
                mListView.stopLoadMore();
                mListView.stopRefresh();
            }

            @Override
            public void onResponse(XBaseResponse response) {
                dismissDialog();
                if (needRefresh) {
                    mOrder.clear();
                }
                // A null payload adds nothing, so a refresh that returns no param leaves the list
                // empty.
                if (response.getParam() != null) {
                    mOrder.addAll((Collection) response.getParam());
                }
                // A response without page info is taken as the last page, which turns load-more
                // off; any page info turns it back on.
                if (response.getPageParam() == null) {
                    mListView.setNoMoreData(true);
                } else {
                    mListView.setNoMoreData(false);
                }
                // An empty list shows the no-data panel and switches the list to the background
                // variant ending in "_trans"; otherwise the panel is hidden and the plain
                // background is used.
                if(null == mOrder || mOrder.size() == 0){
                    mListView.noData();
                    mListView.setBackground(ApplicationUtils.getApplication().getResources().getDrawable(R.drawable.inquiry_shape_bg_white_radius_8_trans));
                    lin_no_data.setVisibility(View.VISIBLE);
                }else{
                    mListView.setBackground(ApplicationUtils.getApplication().getResources().getDrawable(R.drawable.inquiry_shape_bg_white_radius_8));
                    lin_no_data.setVisibility(View.GONE);
                }
                // One notify after the clear and append, so the adapter redraws once per response.
                mAdapter.notifyDataSetChanged();

                // Both spinners are stopped whichever gesture started the request.
                mListView.stopLoadMore();
                mListView.stopRefresh();
            }
        }, true, InquiryOrder.class);

    }


    @Override
    protected void onVivible() {

    }

    @Override
    protected void onHiden() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's layout_ attributes are not applied by
        // this call.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.inquiry_fragment_order_list, null);
        mListView = mContentView.findViewById(R.id.lv_order);
        lin_no_data = mContentView.findViewById(R.id.lin_no_data);
        // The adapter receives mOrder itself, so later changes to the list show after a notify.
        mAdapter = new OrderAdapter(getContext(), mOrder, R.layout.inquiry_item_order_list);
        mAdapter.setOnItemClickListener(new OrderAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, int type) {
                // Cancel sends the cancel instruction. Evaluate has no break, so it falls through to
                // detail, and both open the evaluation screen with the order's evaluated flag.
                switch (type) {
                    case OrderAdapter.TYPE_CANCEL:
                        // The order at the tapped position is sent; once the instruction succeeds
                        // the list reloads from page 1.
                        sendCancleInquiry(mOrder.get(position));
                        break;
                    case OrderAdapter.TYPE_EVALUATE:
                        //评价
                    case OrderAdapter.TYPE_DETAIL:
                        //详情
                        Intent intent = EvaluateDetailActivity.getIntent(getContext(),mOrder.get(position),mOrder.get(position).isEvaluate());
                            startActivity(intent);


                        break;
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shifts the list's row index by one to index mOrder, e.g. a tap at position 1
                // reads mOrder.get(0); indices that fall outside the list are ignored.
                position -= 1;
                if (position >= 0 && position < mOrder.size()) {
                    InquiryOrder order = mOrder.get(position);
                    // Returning here matters because a switch on a null String throws
                    // NullPointerException.
                    if (order.getStatus() == null) {
                        return;
                    }
                    // "00" 不处理，其余状态都进入聊天页面
                    switch (mOrder.get(position).getStatus()) {
                        case "00":
                            break;
                        case "01":
                        case "02":
                        case "03":
                        case "07":
                        case "08":
                        case "09":
                        case "04":
                        case "99":
                        case "06":
                        // Every status other than "00", listed or not, ends here; the chat account
                        // is the order's user id in lowercase, and the order id is passed with it.
                        default:

                            // 跳转到聊天页面
                            NimUIKit.startChatting(getContext(), mOrder.get(position).getUserId().toLowerCase(), SessionTypeEnum.P2P, new DefaultP2PSessionCustomization(), null,mOrder.get(position).getId());

                            break;
                    }
                }
            }
        });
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
        // Read before the first getOrderList call, because that request puts the status into its
        // parameters.
        mStatus = getArguments().getString("status");
        getOrderList(true);
        return mContentView;
    }



    /**
     * Shows a dialog and posts an instruction code with the order's user id and id; success
     * reloads from page 1 and toasts, error only toasts and leaves the list as it is.
     */
    public void sendCancleInquiry(InquiryOrder order) {
        showDialog();
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("instructionsCode", "302002");
        param.put("userId", order.getUserId());
        param.put("orderNo", order.getId());
        NetRequest.doPostRequest("/consult/sendInstructionsMsg", param, new Callback() {
            @Override
            public void onError(String code, String error) {
                dismissDialog();
                showToast(error);
            }

            @Override
            public void onResponse(XBaseResponse response) {
                dismissDialog();
                getOrderList(true);
                showToast("取消成功");

            }
        }, false, String.class);
    }

}
