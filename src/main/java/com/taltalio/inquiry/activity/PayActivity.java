/*
 * Shows the payment screen for a consultation order. It gets the order detail either from the
 * intent or by order number from the server, starts a countdown from the order's remaining seconds
 * and fills in the amounts, while a separate request fills the pay-channel list. Submit posts to
 * the pay endpoint. When the channel list is visible, the server's reply is turned back into JSON
 * with Gson and handed to TaltaLioTask.payByChannel; otherwise no channel is sent and the detail
 * is reloaded at once. Every detail reload checks the record status and leaves this screen when it
 * is no longer "00".
 */
package com.taltalio.inquiry.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.adapter.ChannelAdapter;
import com.taltalio.inquiry.bean.InquiryOrder;
import com.taltalio.inquiry.bean.InquiryOrderDetail;
import com.taltalio.inquiry.bean.PayChannel;
import com.taltalio.inquiry.bean.XBaseResponse;
import com.taltalio.inquiry.constant.GlobalConstant;
import com.taltalio.inquiry.net.Callback;
import com.taltalio.inquiry.net.NetRequest;
import com.taltalio.inquiry.task.BaseActivity;
import com.taltalio.inquiry.uikit.api.NimUIKit;
import com.taltalio.inquiry.uikit.impl.customization.DefaultP2PSessionCustomization;
import com.taltalio.inquiry.utils.StringUtil;
import com.taltalio.inquiry.utils.TimeUtils;
import com.taltalio.inquiry.utils.TitleMiddlerViewUtil;
import com.taltalio.inquiry.weight.commonTitle.CommonTitleBarManager;
import com.taltalio.paysdk.bean.PayBean;
import com.taltalio.paysdk.result.PayResuleListener;
import com.taltalio.paysdk.result.RespBean;
import com.taltalio.paysdk.utils.TaltaLioTask;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class PayActivity extends BaseActivity {

    TextView mTimeCount;
    TextView mAmountTotal;
    TextView mAmountPay;
    TextView mAmountDiscount;
    TextView mTvType;
    ListView mLvChannel;
    ImageView mTimeClose;
    FrameLayout mFlTimeLayout;
    Button mSubmit;

    private InquiryOrderDetail mOrderDetail;
    /**
     * Backing list shared with mChannelAdapter; getPayChannel clears and refills it in place and
     * then notifies, so the adapter keeps the same list reference.
     */
    List<PayChannel> mChannels = new ArrayList<>();

    private LinearLayout mInsuranceAmount;
    private LinearLayout mSelfPayAmount;
    private TextView mInsuranceFee;
    private TextView mSelfFee;


    ChannelAdapter mChannelAdapter;

    /**
     * Order number sent with every request; it comes from the intent extra or, when only a detail
     * was passed, from the record id in doInitView.
     */
    String mOrderNo;
    /**
     * Set only by pay() before its request and cleared in pay's callbacks and in the loaders'
     * error paths; while true, pay() returns immediately.
     */
    boolean mLoading;
    /**
     * Becomes true when the countdown finishes; pay() then refuses with a toast.
     */
    boolean mOrderOver = false;
    /**
     * Countdown for the payment window; setTime replaces it on each detail load and onDestroy
     * cancels it.
     */
    CountDownTimer mTimer;

    public static Intent getIntent(Context context, String orderNo){
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("orderNo", orderNo);
        return intent;
    }

    /**
     * Passing the whole detail lets doInitView skip the first server fetch; mOrderNo is then taken
     * from the detail's record id.
     */
    public static Intent getIntent(Context context, InquiryOrderDetail orderDetail){
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("inquiryOrderDetail", orderDetail);
        return intent;
    }

    /**
     * Only the order's id travels, so the screen fetches the detail itself.
     */
    public static Intent getIntent(Context context, InquiryOrder order){
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("orderNo", order.getId());
        return intent;
    }

    /**
     * Posts the order number with userType "01". It is used both for the first load and, after a
     * payment, as the status check that moves the user on. A success stores the detail, restarts
     * the timer and amounts through setTime, then inspects the record status.
     */
    private void getOrderDetail(){
        showDialog();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("orderNo", mOrderNo);
        params.put("userType", "01");
        NetRequest.doPostRequest("/consult/getConsultInfoByOrderNo", params, new Callback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                dismissDialog();
                mLoading = false;
                showToast(errorMsg);
            }

            @Override
            public void onResponse(XBaseResponse response) {
                dismissDialog();
                mOrderDetail = (InquiryOrderDetail)response.getParam();
                setTime();
                // A null detail or record keeps the user here. Any status other than "00", for
                // example one reported right after a successful payment, leaves the screen.
                if(mOrderDetail != null && mOrderDetail.getRecord() != null && !"00".equals(mOrderDetail.getRecord().getStatus())){
                    // The boolean resource picks the next screen. When it is true, the order
                    // number is copied into the detail and the registration detail screen opens.
                    // When it is false, a P2P chat opens with the lower-cased doctor id and the
                    // record id.
                    if(getResources().getBoolean(R.bool.inquiry_enter_register_detail)) {
                        mOrderDetail.setOrderNo(mOrderNo);
                        Intent intent = RegisterDetailActivity.getIntent(PayActivity.this, mOrderDetail);
                        startActivity(intent);
                    }else{
                        NimUIKit.startChatting(PayActivity.this, mOrderDetail.getRecord().getDoctorId().toLowerCase(), SessionTypeEnum.P2P, new DefaultP2PSessionCustomization(), null,mOrderDetail.getRecord().getId());
                    }
                    // Finishing removes the payment screen from the back stack once the order has
                    // moved past status "00".
                    finish();
                }
            }
        }, false, InquiryOrderDetail.class);
    }

    private void getPayChannel(){
        showDialog();
        NetRequest.doPostRequest("/consult/chargeChannel", null, new Callback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                dismissDialog();
                mLoading = false;
                showToast(errorMsg);
            }

            @Override
            public void onResponse(XBaseResponse response) {
                dismissDialog();
                // The reply's param is cast to a list here, unlike the single-object casts in the
                // other requests.
                List<PayChannel> channels = (List<PayChannel>)response.getParam();
                mChannels.clear();
                // A null list leaves mChannels empty, and pay() then returns without doing
                // anything.
                if (channels != null)
                    mChannels.addAll(channels);
                mChannelAdapter.notifyDataSetChanged();
            }
        }, true, PayChannel.class);
    }

    /**
     * Does nothing until a detail is loaded. It is called again on every reload, so the old timer
     * is cancelled first to keep two countdowns from writing to the same label.
     */
    private void setTime(){
        if (mOrderDetail != null){
            if (mTimer != null)
                mTimer.cancel();
            // getTime() is in seconds and the 1000L multiplier makes the product a long; 900
            // seconds becomes 900000 ms, ticking once per second.
            mTimer = new CountDownTimer(mOrderDetail.getTime() * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The remaining milliseconds are truncated to whole seconds before formatting;
                    // 899500 ms shows as 899 seconds.
                    mTimeCount.setText("" + TimeUtils.secondToMinent((int)(millisUntilFinished/1000L)) + "内完成支付，超时订单自动取消");
                }

                @Override
                public void onFinish() {
                    mOrderOver = true;
                }
            };
            mTimer.start();
            InquiryOrder order = mOrderDetail.getRecord();
            if (order != null){
                if (order.getConsultType().equals(GlobalConstant.ADVICE_IMAGE)){
                    mTvType.setText("");
                } else if(order.getConsultType().equals(GlobalConstant.ADVICE_VIDEO)){
                    mTvType.setText("");
                }
                // Total and payable amounts both show the consult price as is.
                mAmountTotal.setText(order.getConsultPrice()+"");
                mAmountDiscount.setText("");
                mAmountPay.setText(order.getConsultPrice() + "");

                //如果有医保金额，展示医保金额 start
                if (!TextUtils.isEmpty(order.getInsuranceAmount())) {
                    mInsuranceAmount.setVisibility(View.VISIBLE);
                    mInsuranceFee.setText(String.format("", order.getInsuranceAmount()));
                } else {
                    mInsuranceAmount.setVisibility(View.GONE);
                }
                //如果有医保金额，展示医保金额 end

                //如果有自费金额，展示自费金额 start
                if (!TextUtils.isEmpty(order.getSelfPayAmount())) {
                    mSelfPayAmount.setVisibility(View.VISIBLE);
                    mSelfFee.setText(String.format("", order.getSelfPayAmount()));
                } else {
                    mSelfPayAmount.setVisibility(View.GONE);
                }
                //如果有自费金额，展示自费金额 end

                //当自费总额大于零时，依旧支付,否则不调用支付接口
                if (order.getSelfPayAmountDou() == 0) {
                    mLvChannel.setVisibility(View.GONE);
                } else {
                    mLvChannel.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Guards run in order: a request already in flight, then an empty channel list, then an
     * expired countdown. Channels must be loaded even when the list is hidden for zero self-pay,
     * or submit does nothing.
     */
    public void pay(){
        if(mLoading)
            return;

        if(mChannelAdapter == null || mChannels.size() <= 0){
            return;
        }
        if(mOrderOver){
            showToast("订单已过期，请重新下单");
            return;
        }
        // The channel is picked by the adapter's selected index before the visibility check, but
        // it is only used when the list is shown.
        PayChannel channel = mChannels.get(mChannelAdapter.getSelect());
        mLoading = true;
        showDialog();
        TreeMap<String, Object> params = new TreeMap<>();
        // The channel id is added only when the user actually has to pay.
        if(mLvChannel.getVisibility() == View.VISIBLE){
            params.put("channel", channel.getChannelId());
        }
        params.put("orderNo", mOrderNo);
        params.put("type", "1");
        NetRequest.doPostRequest("/consult/pay", params, new Callback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                dismissDialog();
                mLoading = false;
                showToast(errorMsg);
            }

            @Override
            public void onResponse(XBaseResponse response) {
                dismissDialog();
                // mLoading is cleared before the SDK flow starts, so submit can be pressed again
                // while the SDK is open.
                mLoading = false;
                if(mLvChannel.getVisibility() != View.VISIBLE){ //用户不需要支付
                    getOrderDetail();
                } else {
                    // The reply's param is serialized back to JSON for the SDK. On success the
                    // detail is reloaded so the status check in getOrderDetail can leave the
                    // screen; on failure the SDK's message is shown and the user stays.
                    TaltaLioTask.getInstance().payByChannel(PayActivity.this, new Gson().toJson(response.getParam()), new PayResuleListener() {
                        @Override
                        public void payResp(RespBean respBean) {
                            if (!respBean.isSuccess()) {
                                showToast(respBean.getMessage());
                            } else {
                                getOrderDetail();
                            }
                        }
                    });
                }
            }
        }, false, PayBean.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inquiry_activity_pay);
        // Either extra may be absent depending on which getIntent built the intent; doInitView
        // decides what to load from which one is present.
        mOrderNo = getIntent().getStringExtra("orderNo");
        mOrderDetail = (InquiryOrderDetail)getIntent().getSerializableExtra("inquiryOrderDetail");
        doInitView();
    }

    public void doInitView() {
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.inquiry_icon_back)
                .setBackgroundColor(R.color.inquiry_white).setMiddlerView(TitleMiddlerViewUtil.createTextView(this, "", R.color.inquiry_text_color_title_bar))
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }).build();
        mFlTimeLayout = findViewById(R.id.fl_time_layout);
        mLvChannel = findViewById(R.id.lv_channel);
        mChannelAdapter = new ChannelAdapter(this, mChannels, R.layout.inquiry_item_pay_channel);
        mLvChannel.setAdapter(mChannelAdapter);
        mTimeCount = findViewById(R.id.tv_time_count);
        mAmountTotal = findViewById(R.id.tv_amount_total);
        mAmountPay = findViewById(R.id.tv_amount_pay);
        mInsuranceAmount = findViewById(R.id.ll_insurance_amount);
        mSelfPayAmount = findViewById(R.id.ll_self_pay_amount);
        mInsuranceFee = findViewById(R.id.tv_insurance_amount);
        mSelfFee = findViewById(R.id.tv_self_pay_amount);
        mAmountDiscount = findViewById(R.id.tv_amount_discount);
        mTimeClose = findViewById(R.id.tv_time_close);
        mTvType = findViewById(R.id.tv_type);
        mSubmit = findViewById(R.id.btn_submit);

        mTimeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFlTimeLayout.setVisibility(View.GONE);
            }
        });

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay();
            }
        });

        // Without a detail, it is fetched by order number. With one, the order number falls back
        // to the record id and the countdown starts from the passed detail right away. The
        // channels are requested in both cases.
        if(mOrderDetail == null) {
            getOrderDetail();
        }else{
            if(StringUtil.isEmpty(mOrderNo))
                mOrderNo = mOrderDetail.getRecord().getId();
            setTime();
        }
        getPayChannel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to TaltaLioTask whatever its request code.
        TaltaLioTask.getInstance().onActivityResult(data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks from writing to the label after the screen is gone.
        if (mTimer != null)
            mTimer.cancel();
    }
}
