/*
 * Runs the cashier screen. It fetches the charge from /cashier/info, then either hands it straight
 * to the ICBC wallet flow or lists its payment channels for the user to pick and pay through
 * TaltaLioTask. Every outcome goes through report: a load failure, an already paid or closed
 * charge, a cancel or a payment success. report stores only the first outcome with
 * ResultUtil.setCashierResult and always finishes the activity. The reported flag is the shared
 * state that keeps later outcomes from replacing that first one. A failed payment does not report,
 * so the screen stays open and another channel can be tried.
 */
package com.taltalio.paysdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.taltalio.paysdk.R;
import com.taltalio.paysdk.bean.IcbcWalletInfo;
import com.taltalio.paysdk.bean.Order;
import com.taltalio.paysdk.bean.OrderCharge;
import com.taltalio.paysdk.net.GenericsCallback;
import com.taltalio.paysdk.net.NetRequest;
import com.taltalio.paysdk.net.StringUtil;
import com.taltalio.paysdk.net.UrlConstant;
import com.taltalio.paysdk.result.PayResuleListener;
import com.taltalio.paysdk.result.RespBean;
import com.taltalio.paysdk.result.ResultUtil;
import com.taltalio.paysdk.utils.PayLogs;
import com.taltalio.paysdk.utils.TaltaLioTask;

import java.util.Map;

/**
 * 收银台：加载订单和渠道，选择渠道后下单支付，结果通过收银台回调返回
 */
public class CashierActivity extends BaseActivity {
    /**
     * Method name written into every RespBean this screen builds.
     */
    private static final String METHOD = "收银台";

    /**
     * Read from the intent in onCreate and used both to load the order and to pay by channel.
     */
    private String chargeNo;
    /**
     * Non-null only when the intent carries wallet details, as getIntentByIcbc builds it; it makes
     * showOrder skip the channel list and pay with the ICBC wallet at once.
     */
    private IcbcWalletInfo icbcWalletInfo;
    /**
     * Set by showOrder; confirm refuses to pay while it is null, and the success layout reads the
     * amount from it.
     */
    private Order order;
    /**
     * Channel id of the checked row, or null until a row is selected.
     */
    private String selectChannelId;
    /** 结果只回调一次 */
    private boolean reported;

    private TextView mTvAmount;
    private TextView mTvName;
    private LinearLayout mLlChannel;
    private Button mBtnSubmit;

    /**
     * 工行钱包入口：加载订单后直接用工行钱包支付
     */
    public static Intent getIntentByIcbc(Activity activity, String chargeNo, String memberMobile, String terminalIp, String loginUserId) {
        // Only the charge number and the wallet details go in; onCreate reads back the same two
        // extra keys.
        Intent intent = new Intent(activity, CashierActivity.class);
        intent.putExtra("chargeNo", chargeNo);
        intent.putExtra("icbcWalletInfo", new IcbcWalletInfo(memberMobile, terminalIp, loginUserId));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onepay_activity_cashier);
        chargeNo = getIntent().getStringExtra("chargeNo");
        icbcWalletInfo = (IcbcWalletInfo) getIntent().getSerializableExtra("icbcWalletInfo");
        mTvAmount = findViewById(R.id.tv_amount);
        mTvName = findViewById(R.id.tv_name);
        mLlChannel = findViewById(R.id.ll_channel);
        mBtnSubmit = findViewById(R.id.btn_submit);
        mBtnSubmit.setBackgroundColor(TaltaLioTask.getInstance().getPaymentColor());
        // Submit stays disabled until selectChannel runs, so a tap can't reach confirm before a
        // channel exists.
        mBtnSubmit.setEnabled(false);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doAfterBack();
            }
        });
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // The order load starts last, after every view it fills has been found.
        getOrderInfo();
    }

    /**
     * Shows the progress dialog, GETs the charge and maps the answer to a result; only chargeStat
     * "1" keeps the screen open, via showOrder. For example, chargeStat "0" reports 6010, and a
     * missing charge or any other state reports 6008. A network or HTTP error reports 6006 with
     * its message, or 6008 when that message is empty.
     */
    private void getOrderInfo() {
        showDialog();
        String api = UrlConstant.BASE_URL + "/cashier/info";
        // chargeNo goes into the query as is, with platType fixed to app.
        String params = "chargeNo=" + chargeNo + "&platType=app";
        NetRequest.doGetRequest(api + "?" + params, new GenericsCallback<String>() {
            @Override
            public void onError(String errorCode, String message) {
                dismissDialog();
                if (StringUtil.isEmpty(message)) {
                    report(ResultUtil.getErrRespBean(6008, "订单异常。", METHOD));
                } else {
                    report(ResultUtil.getErrRespBean(6006, message, METHOD));
                }
            }

            @Override
            public void onResponse(String status, String msg, String response) {
                dismissDialog();
                Order result = new Gson().fromJson(response, Order.class);
                if ("SUCCESS".equals(result.getStatus())) {
                    // A SUCCESS answer without a charge or chargeStat counts as an abnormal order
                    // instead of being dereferenced.
                    if (result.getResult() == null || result.getResult().getCharge() == null
                            || result.getResult().getCharge().getChargeStat() == null) {
                        report(ResultUtil.getErrRespBean(6008, "订单异常。", METHOD));
                        return;
                    }
                    switch (result.getResult().getCharge().getChargeStat()) {
                        case "0":
                            report(ResultUtil.getErrRespBean(6010, "订单已经支付。", METHOD));
                            break;
                        case "1":
                            showOrder(result);
                            break;
                        default:
                            report(ResultUtil.getErrRespBean(6008, "订单异常。", METHOD));
                            break;
                    }
                } else if ("ERROR".equals(result.getStatus())) {
                    // OrderCharge's adapter turns a text result into null, so the body is parsed
                    // again as a plain Map to recover the server's error text for 6006.
                    Object data = new Gson().fromJson(response, Map.class).get("result");
                    if (data == null || StringUtil.isEmpty(data.toString())) {
                        report(ResultUtil.getErrRespBean(6008, "订单异常。", METHOD));
                    } else {
                        report(ResultUtil.getErrRespBean(6006, data.toString(), METHOD));
                    }
                } else {
                    // Any status other than SUCCESS or ERROR, including a missing one, is an
                    // abnormal order.
                    report(ResultUtil.getErrRespBean(6008, "订单异常。", METHOD));
                }
            }
        });
    }

    /**
     * Stores the order, shows amount and subject, then picks the payment path. With wallet details
     * it calls payIcbcWallet at once; otherwise it builds one clickable row per channel, tagged
     * with the channel id, and selects the first. A null or empty channel list leaves no rows, so
     * submit stays disabled.
     */
    private void showOrder(Order result) {
        order = result;
        OrderCharge.Charge charge = result.getResult().getCharge();
        mTvAmount.setText(charge.getAmount());
        mTvName.setText(charge.getSubject());
        if (icbcWalletInfo != null) {
            TaltaLioTask.getInstance().payIcbcWallet(this, order, icbcWalletInfo, payListener);
            return;
        }
        // Cleared first so a repeated call doesn't append duplicate rows.
        mLlChannel.removeAllViews();
        if (result.getResult().getChannels() == null) {
            return;
        }
        for (final OrderCharge.Channel channel : result.getResult().getChannels()) {
            TextView item = new TextView(this);
            item.setText(channel.getChannelName());
            item.setTag(channel.getChannelId());
            item.setPadding(32, 32, 32, 32);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectChannel(channel.getChannelId());
                }
            });
            mLlChannel.addView(item);
        }
        // Auto-selecting the first row is what enables submit; for channels [A, B] the screen
        // opens with A checked.
        if (mLlChannel.getChildCount() > 0) {
            selectChannel((String) mLlChannel.getChildAt(0).getTag());
        }
    }

    /**
     * Records the id, puts the check icon only on the row whose tag equals it and clears it from
     * the rest, then enables submit. Selecting B among [A, B] moves the check from row 0 to row 1.
     */
    private void selectChannel(String channelId) {
        selectChannelId = channelId;
        for (int i = 0; i < mLlChannel.getChildCount(); i++) {
            TextView item = (TextView) mLlChannel.getChildAt(i);
            item.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    channelId.equals(item.getTag()) ? R.drawable.onepay_icon_check : 0, 0);
        }
        mBtnSubmit.setEnabled(true);
    }

    private void confirm() {
        // Guards against a tap before the order has loaded or a channel is chosen; nothing is
        // reported then.
        if (order == null || StringUtil.isEmpty(selectChannelId)) {
            return;
        }
        PayLogs.d("收银台支付:" + selectChannelId);
        // Pays with the charge number from the intent, not the one inside the loaded order.
        TaltaLioTask.getInstance().payByChannel(this, chargeNo, selectChannelId, payListener);
    }

    /**
     * 渠道结果：成功则回调并关闭（或显示默认成功页），失败提示后留在收银台，可换渠道重试
     */
    private final PayResuleListener payListener = new PayResuleListener() {
        @Override
        public void payResp(RespBean respBean) {
            // A failed payment only shows its message; reported stays false, so a retry or a back
            // press can still report.
            if (!respBean.isSuccess()) {
                showToast(respBean.getMessage());
                return;
            }
            // Without the default success page, the success goes out through report and the screen
            // closes.
            if (!TaltaLioTask.getInstance().isUseDefaultSuccessPage()) {
                report(respBean);
                return;
            }
            // Set before the layout swap, so a later report call, such as from doAfterBack, only
            // finishes and can't replace the stored success with a cancel.
            reported = true;
            ResultUtil.setCashierResult(respBean);
            // The success layout replaces the cashier views, so its widgets are looked up again by
            // id.
            setContentView(R.layout.onepay_activity_success);
            ((TextView) findViewById(R.id.tv_method)).setText(respBean.getMethod());
            ((TextView) findViewById(R.id.tv_amount)).setText(order.getResult().getCharge().getAmount());
            // Both buttons on the success page only finish, since the result is already stored.
            findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    };

    /**
     * The first call stores its result for the caller; every call finishes the activity, so a
     * repeated report only closes the screen.
     */
    private void report(RespBean respBean) {
        if (!reported) {
            reported = true;
            ResultUtil.setCashierResult(respBean);
        }
        finish();
    }

    /**
     * 未支付就离开收银台：取消
     */
    @Override
    public void doAfterBack() {
        // If a result was already reported, this only closes the screen.
        report(ResultUtil.getErrRespBean(6001, "取消支付", METHOD));
    }

    /**
     * 银联支付的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are not checked; only data is passed on to TaltaLioTask.
        TaltaLioTask.getInstance().onActivityResult(data);
    }
}
