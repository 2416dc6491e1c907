/*
 * Lists consultation orders for one consult type, with the status filter fixed to "01,02", fetched
 * in pages into mOrder, which WaitOrderAdapter draws. Each row offers two actions: one opens
 * CancelOrderActivity for a result, the other posts an instruction and may open a chat. Both
 * record the order id in mCurOrderNo first, and both success paths pass that id to the host's
 * refreshFragmentList. That call casts getActivity() to DoctorWaitInquiry2Activity, so the
 * fragment only works inside that activity. getList and getWaitOrderAdapter give the host the live
 * list and adapter.
 */
package com.taltalio.inquiry.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.activity.CancelOrderActivity;
import com.taltalio.inquiry.activity.DoctorWaitInquiry2Activity;
import com.taltalio.inquiry.adapter.WaitOrderAdapter;
import com.taltalio.inquiry.bean.InquiryOrder;
import com.taltalio.inquiry.bean.Visiting;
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

public class DoctorWaitInquiryFragment extends CustomFragment {
    List<InquiryOrder> mOrder = new ArrayList<>();
    WaitOrderAdapter mAdapter;
    View mContentView;
    XListView mListView;
    LinearLayout lin_no_data;
    private int mPageNo;
    /**
     * Page size sent as "rows" with every request.
     */
    private int mRows = 200;
    /**
     * Request code for the cancel screen, matched in onActivityResult.
     */
    public static final int REQUEST_CODE_CANCEL_ORDER = 0X001;

    /**
     * Fixed status filter holding two codes in one comma-separated string.
     */
    String mStatus = "01,02";
    /**
     * Read from the "consultType" argument in onCreateView and sent with every list request.
     */
    String mConsultType;

    /**
     * Id of the order last acted on, set before either action so the result handlers can pass it
     * to the host.
     */
    private String mCurOrderNo;

    /**
     * Stores the consult type in the arguments Bundle, which onCreateView reads back.
     */
    public static DoctorWaitInquiryFragment getFragment(String consultType){
        DoctorWaitInquiryFragment f = new DoctorWaitInquiryFragment();
        Bundle b = new Bundle();
        b.putString("consultType",consultType);
        f.setArguments(b);
        return f;
    }


    @Override
    protected void onVivible() {

    }

    @Override
    protected void onHiden() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.inquiry_fragment_order_list, null);
        mListView = mContentView.findViewById(R.id.lv_order);
        lin_no_data = mContentView.findViewById(R.id.lin_no_data);
        // Read before doInitView, because doInitView starts the first request, which sends the
        // consult type.
        mConsultType = getArguments().getString("consultType");
        doInitView();
        return mContentView;
    }

    /**
     * Builds the adapter over mOrder, wires the row actions and pull gestures, attaches the
     * adapter and loads the first page.
     */
    public void doInitView(){
        mAdapter = new WaitOrderAdapter(getActivity(), mOrder, R.layout.inquiry_item_wait_order_list);
        mAdapter.setOnWaitOrderClickListener(new WaitOrderAdapter.OnWaitOrderClickListener() {
            @Override
            public void cancle(InquiryOrder order) {
                // 取消
                mCurOrderNo = order.getId();
                sendCancleInquiry(order);
            }

            @Override
            public void inquiry(InquiryOrder order) {
                mCurOrderNo = order.getId();
                sendInquiry(order);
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
        getOrderList(true);
    }
    /**
     * A refresh resets to page 0 here. Load-more advances the page before the request, and results
     * are appended; a failed load-more steps the page back.
     */
    public void getOrderList(boolean needRefresh) {
        if (needRefresh) {
            // Example: a refresh sends page 0 and the first load-more sends 1; if that load-more
            // fails the counter drops back to 0.
            mPageNo = 0;
        } else {
            mPageNo++;
        }
        TreeMap<String, Object> param = new TreeMap<>();
        // Both filters go with every request, alongside the paging values.
        param.put("status",mStatus);
        param.put("consultType",mConsultType);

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
                if (response.getParam() != null) {
                    mOrder.addAll((Collection) response.getParam());
                }
                // A response without page info is taken as the last page and turns load-more off.
                if (response.getPageParam() == null) {
                    mListView.setNoMoreData(true);
                } else {
                    mListView.setNoMoreData(false);
                }
                // An empty list shows the no-data panel and the "_trans" background; otherwise the
                // panel is hidden and the plain background is used.
                if(null == mOrder || mOrder.size() == 0){
                    mListView.noData();
                    mListView.setBackground(ApplicationUtils.getApplication().getResources().getDrawable(R.drawable.inquiry_shape_bg_white_radius_8_trans));
                    lin_no_data.setVisibility(View.VISIBLE);
                }else{
                    mListView.setBackground(ApplicationUtils.getApplication().getResources().getDrawable(R.drawable.inquiry_shape_bg_white_radius_8));
                    lin_no_data.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();

                // Both spinners are stopped whichever gesture started the request.
                mListView.stopLoadMore();
                mListView.stopRefresh();
            }
        }, true, InquiryOrder.class);

    }
    /**
     * No request is sent here; the cancel happens in CancelOrderActivity, and its outcome comes
     * back through onActivityResult.
     */
    private void sendCancleInquiry(InquiryOrder order){

        startActivityForResult(CancelOrderActivity.getIntent(getActivity(),order),REQUEST_CODE_CANCEL_ORDER);
    }

    /**
     * 处理activity界面的返回请求
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE_CANCEL_ORDER){
            // Only RESULT_OK for this request code refreshes the host; a back press or any other
            // result leaves the list as it is.
            if(resultCode == Activity.RESULT_OK){
                ((DoctorWaitInquiry2Activity)getActivity()).refreshFragmentList(mCurOrderNo);
            }
        }
    }


    /**
     * Posts an instruction code with the order id and user id, and the response is parsed as a
     * Visiting; errors only toast.
     */
    public void sendInquiry(InquiryOrder order) {
        showDialog();
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("instructionsCode", "302001");
        param.put("orderNo", order.getId());
        param.put("userId", order.getUserId());

        NetRequest.doPostRequest("/consult/sendInstructionsMsg", param, new Callback() {
            @Override
            public void onError(String code, String error) {
                dismissDialog();
                showToast(error);
            }

            // The host refresh runs first, so the list updates even when no chat opens below.
            @Override
            public void onResponse(XBaseResponse response) {
                // 刷新数据
                ((DoctorWaitInquiry2Activity)getActivity()).refreshFragmentList(mCurOrderNo);

                dismissDialog();
                Visiting visiting = (Visiting) response.getParam();
                // Without a payload or an IM user there is no chat account to open, so only a toast
                // is shown.
                if(visiting == null || visiting.getImUser() == null){
                    showToast("暂无IM用户信息");
                    return;
                }
                // Status "0" opens the chat with the returned IM account and this order's id; any
                // other status shows the message that came back.
                if("0".equals(visiting.getStatus())){
                    NimUIKit.startChatting(getContext(), visiting.getImUser().getImUserId(), SessionTypeEnum.P2P, new DefaultP2PSessionCustomization(), null,order.getId());
                }else{
                    showToast(visiting.getMsg());
                }
            }
        }, false, Visiting.class);
    }

    /**
     * Returns the same list instance the adapter draws, so changes made through it show once the
     * adapter is notified.
     */
    public List<InquiryOrder> getList(){
        return mOrder;
    }

    public WaitOrderAdapter getWaitOrderAdapter(){
        return mAdapter;
    }
}
