/*
 * Hosts a payment page in a WebView created in code, loading either a URL or an HTML form passed
 * in by getInstance. Once the WebView's own history is used up, leaving the page calls
 * doAfterBack. When a chargeNo extra is present, doAfterBack asks /cashier/info whether the charge
 * was paid. The outcome goes once to ResultUtil.mChannelListener through report, and then the
 * activity finishes.
 */
package com.taltalio.paysdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.taltalio.paysdk.bean.Order;
import com.taltalio.paysdk.net.GenericsCallback;
import com.taltalio.paysdk.net.NetRequest;
import com.taltalio.paysdk.net.UrlConstant;
import com.taltalio.paysdk.result.RespBean;
import com.taltalio.paysdk.result.ResultUtil;

/**
 * 网页支付：打开支付链接（url）或银行表单（data），关闭时通过 ResultUtil 回调结果
 */
public class WebActivity extends BaseActivity {
    private static final String METHOD = "网页支付";

    private WebView mWebView;
    private boolean reported;

    public static Intent getInstance(Context context, String url, String html, String channel) {
        // url wins over html in onCreate when both are non-empty.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("data", html);
        intent.putExtra("channel", channel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        String url = getIntent().getStringExtra("url");
        String data = getIntent().getStringExtra("data");
        // With both url and data empty the WebView stays blank until the user backs out.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        } else if (!TextUtils.isEmpty(data)) {
            // The HTML is loaded with a null base URL, so relative links in it have no page
            // address to resolve against.
            mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history; only on the first page does it end the payment.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            doAfterBack();
        }
    }

    /**
     * 关闭页面：有充值号时向收银台查询订单是否已支付，否则结果未知
     */
    @Override
    public void doAfterBack() {
        // Without a chargeNo extra the outcome can't be checked and is reported as 6004, result
        // unknown.
        String chargeNo = getIntent().getStringExtra("chargeNo");
        if (TextUtils.isEmpty(chargeNo)) {
            report(ResultUtil.getErrRespBean(6004, "支付结果未知", METHOD));
            return;
        }
        showDialog();
        // Same query as the cashier's order load; any network or HTTP failure also yields 6004.
        NetRequest.doGetRequest(UrlConstant.BASE_URL + "/cashier/info?chargeNo=" + chargeNo + "&platType=app",
                new GenericsCallback<String>() {
                    @Override
                    public void onError(String errorCode, String message) {
                        dismissDialog();
                        report(ResultUtil.getErrRespBean(6004, "支付结果未知", METHOD));
                    }

                    @Override
                    public void onResponse(String status, String msg, String response) {
                        dismissDialog();
                        Order order = new Gson().fromJson(response, Order.class);
                        // Only chargeStat "0" counts as paid and builds a 9000 success. An unpaid,
                        // closed or unreadable charge is reported as a 6001 cancel, and the status
                        // field is not consulted.
                        if (order.getResult() != null && order.getResult().getCharge() != null
                                && "0".equals(order.getResult().getCharge().getChargeStat())) {
                            RespBean respBean = new RespBean();
                            respBean.setErrCode(9000);
                            respBean.setMessage("支付成功");
                            respBean.setMethod(METHOD);
                            respBean.setSuccess(true);
                            report(respBean);
                        } else {
                            report(ResultUtil.getErrRespBean(6001, "取消支付", METHOD));
                        }
                    }
                });
    }

    private void report(RespBean respBean) {
        // The first result wins; later calls only finish.
        if (!reported) {
            reported = true;
            if (ResultUtil.mChannelListener != null) {
                ResultUtil.mChannelListener.payResp(respBean);
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // The WebView belongs to this activity alone, so it is destroyed here before the base
        // teardown.
        mWebView.destroy();
        super.onDestroy();
    }
}
