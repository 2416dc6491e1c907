/*
 * Shows the registration details of an order passed in the intent and polls the server for its
 * consult status every 1.5 seconds. When the status becomes either consulting or
 * waiting-to-accept, it opens the chat with the doctor and closes. A static Handler holding a weak
 * reference to the activity drives the loop: each message triggers one request, and each error,
 * empty reply or other status queues the next message. Polling ends when the screen finishes,
 * because onDestroy removes queued messages and the handler skips a finishing activity.
 */
package com.taltalio.inquiry.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.bean.ConsultOrderStatusEntity;
import com.taltalio.inquiry.bean.InquiryOrder;
import com.taltalio.inquiry.bean.InquiryOrderDetail;
import com.taltalio.inquiry.bean.XBaseResponse;
import com.taltalio.inquiry.net.NetRequest;
import com.taltalio.inquiry.task.BaseActivity;
import com.taltalio.inquiry.uikit.api.NimUIKit;
import com.taltalio.inquiry.uikit.common.media.imagepicker.Constants;
import com.taltalio.inquiry.uikit.impl.customization.DefaultP2PSessionCustomization;
import com.taltalio.inquiry.utils.TitleMiddlerViewUtil;
import com.taltalio.inquiry.weight.commonTitle.CommonTitleBarManager;

import java.lang.ref.WeakReference;
import java.util.TreeMap;

public class RegisterDetailActivity extends BaseActivity {

    private InquiryOrderDetail mInquiryOrderDetail;

    private TextView mRegisterStatusTip; //挂号状态提示
    private TextView mCardNo; //就诊卡号
    private TextView mDoctorName; //医生姓名
    private TextView mDeptName; //挂号科室
    private TextView mRegisterFee; //挂号费

    /**
     * Drives the polling loop; one queued CHECK_MSG at a time leads to one status request.
     */
    private CheckStatusHandler mCheckStatusHandler;
    private static final int CHECK_MSG = 1;


    private static final String PARAM_INQUIRY_DETIAL = "inquiryOrderDetail";

    /**
     * The detail must be non-null and carry a record, since initData and every poll read it
     * without checks.
     */
    public static Intent getIntent(Context context, InquiryOrderDetail orderDetail) {
        Intent intent = new Intent(context, RegisterDetailActivity.class);
        intent.putExtra(PARAM_INQUIRY_DETIAL, orderDetail);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_detail);
        initView();
        initData();
    }

    private void initView(){
        mRegisterStatusTip = findViewById(R.id.tv_register_status_tip);
        mCardNo = findViewById(R.id.tv_card_no);
        mDoctorName = findViewById(R.id.tv_register_doctor_name);
        mDeptName = findViewById(R.id.tv_register_dept_name);
        mRegisterFee = findViewById(R.id.tv_register_fee);
    }

    /**
     * Fills the fields from the order record, then queues the first poll 1.5 seconds later.
     */
    private void initData(){
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.inquiry_icon_back)
                .setBackgroundColor(R.color.inquiry_white).setMiddlerView(TitleMiddlerViewUtil.createTextView(this, "", R.color.inquiry_text_color_title_bar))
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }).build();

        mInquiryOrderDetail = (InquiryOrderDetail) getIntent().getSerializableExtra(PARAM_INQUIRY_DETIAL);
        InquiryOrder order = mInquiryOrderDetail.getRecord();
        mCardNo.setText(order.getCardNo());
        mDoctorName.setText(order.getDoctorName());
        mDeptName.setText(order.getDeptName());
        mRegisterFee.setText(String.format("", order.getConsultPrice()));
        mCheckStatusHandler = new CheckStatusHandler(this);
        mCheckStatusHandler.sendEmptyMessageDelayed(CHECK_MSG, 1500);
    }

    /**
     * Sends the record id as the order number. Every path except the two accepted statuses and a
     * finishing activity queues another attempt after 1500 ms.
     */
    private void requestConsultStatusByOrderNo() {
        TreeMap<String, Object> requestParams = new TreeMap<>();
        requestParams.put("orderNo", mInquiryOrderDetail.getRecord().getId());
        NetRequest.doPostRequest("/consult/getConsultStatusByOrderNo", requestParams, new com.taltalio.inquiry.net.Callback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                dismissDialog();
                showToast(errorMsg);
                // Errors keep polling after showing the message; if the screen has finished
                // meanwhile, the handler drops the message.
                mCheckStatusHandler.sendEmptyMessageDelayed(CHECK_MSG, 1500);
            }

            @Override
            public void onResponse(XBaseResponse response) {
                // A reply that arrives after the screen finished is ignored and queues no further
                // poll, which ends the loop.
                if(isFinishing()){
                    return;
                }
                dismissDialog();
                ConsultOrderStatusEntity consultOrderStatus = (ConsultOrderStatusEntity)response.getParam();
                if(consultOrderStatus == null){
                    mCheckStatusHandler.sendEmptyMessageDelayed(CHECK_MSG, 1500);
                    return;
                }
                // The server's message is shown on every reply, so the tip follows each
                // intermediate state.
                mRegisterStatusTip.setText(consultOrderStatus.getMsg());
                // Any other status, or a null one, polls again. For example, a reply with
                // ORDER_STATUS_WAITTING_ACCEPT stops the loop and opens the chat.
                if(!Constants.ORDER_STATUS_CONSULTING.equals(consultOrderStatus.getConsultStatus()) && !Constants.ORDER_STATUS_WAITTING_ACCEPT.equals(consultOrderStatus.getConsultStatus())){
                    mCheckStatusHandler.sendEmptyMessageDelayed(CHECK_MSG, 1500);
                    return;
                } else {
                    NimUIKit.startChatting(RegisterDetailActivity.this, mInquiryOrderDetail.getRecord().getDoctorId().toLowerCase(), SessionTypeEnum.P2P, new DefaultP2PSessionCustomization(), null,mInquiryOrderDetail.getRecord().getId());
                    finish();
                    return;
                }

            }
        }, false, ConsultOrderStatusEntity.class);
    }

    /**
     * Static with a weak reference so queued delayed messages do not keep a destroyed activity in
     * memory. Every message triggers a poll, whatever its what value.
     */
    private static class CheckStatusHandler extends Handler {
        private WeakReference registerReference;

        public CheckStatusHandler(RegisterDetailActivity registerDetailActivity){
            registerReference = new WeakReference(registerDetailActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            RegisterDetailActivity target = (RegisterDetailActivity) registerReference.get();
            // A collected or finishing activity ends the loop, because no request is made and
            // nothing is queued again.
            if(target != null && ! target.isFinishing()) {
                target.requestConsultStatusByOrderNo();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending poll; a request already in flight is then dropped by the isFinishing
        // checks.
        if(mCheckStatusHandler!=null){
            mCheckStatusHandler.removeMessages(CHECK_MSG);
        }
    }
}
