/*
 * Collects an ICBC wallet card number, mobile and verification code for a charge the cashier has
 * loaded. It then pays that charge through TaltaLioTask.payByChannel with the fixed ICBC_WALLET
 * channel. The Order and wallet details arrive as Serializable intent extras built by getIntent,
 * and onCreate dereferences both, so neither may be missing. The payment result, or a 6001 cancel
 * on back, goes once to ResultUtil.mChannelListener, and then the screen closes.
 */
package com.taltalio.paysdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltalio.paysdk.R;
import com.taltalio.paysdk.bean.IcbcWalletInfo;
import com.taltalio.paysdk.bean.Order;
import com.taltalio.paysdk.result.PayResuleListener;
import com.taltalio.paysdk.result.RespBean;
import com.taltalio.paysdk.result.ResultUtil;
import com.taltalio.paysdk.utils.TaltaLioTask;

/**
 * 工行电子钱包：卡号、手机号、验证码，提交后向收银台按工行钱包渠道下单
 */
public class IcbcWalletActivity extends BaseActivity {
    private static final String METHOD = "工行钱包";
    private static final String CHANNEL = "ICBC_WALLET";

    private Order order;
    private EditText mEtCard;
    private EditText mEtMobile;
    private EditText mEtCode;
    private boolean reported;

    public static Intent getIntent(Activity activity, Order order, IcbcWalletInfo walletInfo) {
        // Extra keys here must match the ones onCreate reads.
        Intent intent = new Intent(activity, IcbcWalletActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("walletInfo", walletInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onepay_activity_icbc_wallet);
        order = (Order) getIntent().getSerializableExtra("order");
        IcbcWalletInfo walletInfo = (IcbcWalletInfo) getIntent().getSerializableExtra("walletInfo");
        mEtCard = findViewById(R.id.et_card);
        mEtMobile = findViewById(R.id.et_mobile);
        mEtCode = findViewById(R.id.et_code);
        ((TextView) findViewById(R.id.tv_amount)).setText(order.getResult().getCharge().getAmount());
        // The mobile is prefilled from the wallet details; card and code start empty.
        mEtMobile.setText(walletInfo.getMemberMobile());
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doAfterBack();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Each of the three fields must be non-empty, and whitespace counts as content.
        // payByChannel then receives only the order's charge number and the fixed channel.
        if (TextUtils.isEmpty(mEtCard.getText()) || TextUtils.isEmpty(mEtMobile.getText())
                || TextUtils.isEmpty(mEtCode.getText())) {
            showToast("请填写完整");
            return;
        }
        // The listener present now is captured and written back into mChannelListener when the
        // answer arrives, right before report reads it. The result therefore reaches this listener
        // whatever the field held in between.
        final PayResuleListener listener = ResultUtil.mChannelListener;
        TaltaLioTask.getInstance().payByChannel(this, order.getResult().getCharge().getChargeNo(), CHANNEL,
                new PayResuleListener() {
                    @Override
                    public void payResp(RespBean respBean) {
                        ResultUtil.mChannelListener = listener;
                        report(respBean);
                    }
                });
    }

    private void report(RespBean respBean) {
        // Only the first result is forwarded, and only when a listener is set; the screen finishes
        // in every case.
        if (!reported) {
            reported = true;
            if (ResultUtil.mChannelListener != null) {
                ResultUtil.mChannelListener.payResp(respBean);
            }
        }
        finish();
    }

    @Override
    public void doAfterBack() {
        report(ResultUtil.getErrRespBean(6001, "取消支付", METHOD));
    }
}
