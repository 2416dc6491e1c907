/*
 * Holds the payment SDK's global settings (debug flag, theme color, success-page choice, server
 * host and credentials) and starts every payment flow. Each entry point first stores the caller's
 * listener in ResultUtil, then either opens CashierActivity with the charge number or routes a
 * PayBean to a PayChannel method by version and channel. payByChannel with a channelId first asks
 * the server to create the payment, then re-enters the PayBean overload with the returned order.
 * The wallet flow with a chargeNo likewise fetches the charge, checks its state and then calls the
 * Order overload. Channel results come back through onActivityResult or WxPayEntry as RespBean
 * objects sent to ResultUtil.mChannelListener.
 */
package com.taltalio.paysdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.taltalio.paysdk.activity.CashierActivity;
import com.taltalio.paysdk.bean.IcbcWalletInfo;
import com.taltalio.paysdk.bean.Order;
import com.taltalio.paysdk.bean.PayBean;
import com.taltalio.paysdk.bean.PayBeanPro;
import com.google.gson.Gson;
import com.taltalio.paysdk.net.GenericsCallback;
import com.taltalio.paysdk.net.NetRequest;
import com.taltalio.paysdk.net.StringUtil;
import com.taltalio.paysdk.net.UrlConstant;
import com.taltalio.paysdk.result.PayResuleListener;
import com.taltalio.paysdk.result.RespBean;
import com.taltalio.paysdk.result.ResultUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付入口
 */
public class TaltaLioTask {
    /**
     * Single shared instance, created lazily by getInstance. PayLogs reads its debug flag, so
     * every logging call depends on this object.
     */
    private static TaltaLioTask M_PAY_TASK;
    boolean isPay;
    /***设置界面色*/

    public int paymentColor = Color.parseColor("#2fa1f2");

    /**
     * Defaults to false, so all level-gated PayLogs output stays silent until setDebug(true) is
     * called.
     */
    private boolean mDebug;


    /**
     * 是否使用默认的支付成功页面
     */
    private boolean isUseDefaultSuccessPage;

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private TaltaLioTask() {

    }

    /**
     * The instance is created on the first call and reused afterwards, so settings made through
     * one reference are seen by all callers.
     */
    public static TaltaLioTask getInstance() {
        if (M_PAY_TASK == null) {
            M_PAY_TASK = new TaltaLioTask();
        }

        return M_PAY_TASK;
    }


    public boolean getDebug() {
        return mDebug;
    }


    public int getPaymentColor() {
        return paymentColor;
    }

    public boolean isUseDefaultSuccessPage() {
        return isUseDefaultSuccessPage;
    }


    /**
     * Debug模式
     */
    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    /**
     * 设置支付界面色 默认2fa1f2
     */

    public void setPaymentColor(int paymentColor) {
        this.paymentColor = paymentColor;
    }

    /***
     * 只有url中的域名
     * @param urlConfig 域名
     */
    public void setUrlConfig(String urlConfig) {
        // Writes the shared static host that the payConfirm and cashier/info requests below are
        // built on. It should be set before any of those requests start.
        UrlConstant.BASE_URL = urlConfig;
    }

    /**
     * 是否使用默认的支付成功页面
     *
     * @param useDefaultSuccessPage
     */
    public void setUseDefaultSuccessPage(boolean useDefaultSuccessPage) {
        isUseDefaultSuccessPage = useDefaultSuccessPage;
    }


    /**
     * One dialog helper per SDK instance. payByChannel with a channelId shows it before its
     * background request and dismisses it in both request callbacks.
     */
    CashierDialogUtil cashierDialogUtil = new CashierDialogUtil();


    /**
     * 回调方法
     *
     * @param data
     */
    public void onActivityResult(Intent data) {
        // Turns the "pay_result" extra returned by the union-pay flow into a RespBean. A missing
        // intent, missing extras, a missing value or a value other than success, fail or cancel
        // (matched case-insensitively) produces no callback at all.
        if (data == null) {
            return;
        }
        Bundle extras = data.getExtras();
        if (extras == null) {
            return;
        } else {
            String result = extras.getString("pay_result");
            if (result != null) {
                // Success maps to code 9000 with success true, fail maps to 6006, and cancel maps
                // to 6001.
                if (result.equalsIgnoreCase("success")) {
                    PayLogs.d("银联支付成功");
                    RespBean respBean = new RespBean();
                    respBean.setErrCode(9000);
                    respBean.setMessage("支付成功");
                    respBean.setMethod("银联支付");
                    respBean.setSuccess(true);
                    // Results go only to ResultUtil.mChannelListener. If no payment call has
                    // stored a listener there, the result is built and then dropped.
                    if (ResultUtil.mChannelListener != null) {
                        ResultUtil.mChannelListener.payResp(respBean);
                    }

                } else if (result.equalsIgnoreCase("fail")) {
                    PayLogs.d("银联支付失败");
                    RespBean respBean = new RespBean();
                    respBean.setErrCode(6006);
                    respBean.setMessage("支付错误");
                    respBean.setMethod("银联支付");
                    respBean.setSuccess(false);
                    if (ResultUtil.mChannelListener != null) {
                        ResultUtil.mChannelListener.payResp(respBean);
                    }
                } else if (result.equalsIgnoreCase("cancel")) {
                    PayLogs.d("银联支付取消支付");
                    RespBean respBean = new RespBean();
                    respBean.setErrCode(6001);
                    respBean.setMessage("支付取消");
                    respBean.setMethod("银联支付");
                    respBean.setSuccess(false);
                    if (ResultUtil.mChannelListener != null) {
                        ResultUtil.mChannelListener.payResp(respBean);
                    }
                }
            }
        }
    }


    /**
     * 显示收银
     *
     * @param mActivity,    activity
     * @param jktCallBack，回调方法
     */
    public void pay(Activity mActivity, String chargeNo, PayResuleListener jktCallBack) {
        // The listener is stored before the activity launches, and the charge number reaches
        // CashierActivity as the "chargeNo" extra. This overload uses whatever host and
        // credentials were configured earlier.
        ResultUtil.setCashierListener(jktCallBack);
        PayLogs.d("发起支付 chargeNo:" + chargeNo);
        Intent intent = new Intent(mActivity, CashierActivity.class);
        intent.putExtra("chargeNo", chargeNo);
        mActivity.startActivity(intent);
    }

    /**
     * 支付
     *
     * @param mActivity  activity
     * @param chargeNo   充值号
     * @param jktPayBack 回调
     * @param mAppId     用户授权id
     * @param mAppSecret 用户授权秘钥
     * @param jktIp      接口域名
     */
    public void pay(Activity mActivity, String chargeNo, PayResuleListener jktPayBack, String mAppId, String mAppSecret, String jktIp) {
        // Host and credentials are written first, so they are already in place when
        // CashierActivity starts and issues its requests.
        UrlConstant.setDefaultConfig(jktIp, mAppId, mAppSecret);
        ResultUtil.setCashierListener(jktPayBack);
        PayLogs.d("发起支付 chargeNo:" + chargeNo);
        Intent intent = new Intent(mActivity, CashierActivity.class);
        intent.putExtra("chargeNo", chargeNo);
        mActivity.startActivity(intent);

    }


    /**
     * 指定支付，订单信息为JSON字符串
     */
    public void payByChannel(Activity activity, String payInfo, PayResuleListener callback) {
        // The listener is replaced before validation, so even a call rejected with code 6005 for
        // empty input overwrites any earlier listener.
        ResultUtil.mChannelListener = callback;
        if (StringUtil.isEmpty(payInfo)) {
            ResultUtil.setChannelResult(6005, "订单信息为空", "");
            return;
        }
        PayBean payBean = new PayBean();
        // The parsed bean is handed to the PayBean overload, which stores the same callback again
        // and does the routing.
        payBean.parseFromJson(payInfo);
        payByChannel(activity, payBean, callback);
    }


    /**
     * 指定支付
     */
    public void payByChannel(Activity activity, PayBean payBean, PayResuleListener callback) {
        ResultUtil.mChannelListener = callback;
        // The log line is built before the null check; Gson writes a null bean as "null", so this
        // line does not fail on null input.
        PayLogs.d("payByChannel payBean:" + new Gson().toJson(payBean));
        if (payBean == null) {
            ResultUtil.setChannelResult(6005, "订单信息为空", "");
            return;
        }

        // The version check comes before channel routing, so a QMF.1.0 bean (any letter case) goes
        // to payQMFPay whatever its channel is. A null version fails equalsIgnoreCase and falls
        // through to channel routing.
        if ("QMF.1.0".equalsIgnoreCase(payBean.getVersion())) {
            PayLogs.d("发起全民付1.0");
            PayChannel.payQMFPay(activity, payBean);
        } else {
            PayLogs.d("发起正常支付");
            String channel = payBean.getChannel();
            if (channel != null) {
                // Channel names are matched exactly and case-sensitively. For example, "WX_APP"
                // goes to payWx, while "wx_app", an unknown name or a null channel all end in
                // payUp.
                switch (channel) {
                    case "WX_APP":
                        PayChannel.payWx(activity, payBean);
                        break;
                    case "ALI_APP":
                        PayChannel.payAli(activity, payBean);
                        break;
                    case "UP_APP":
                        PayChannel.payUpApp(activity, payBean);
                        break;
                    // Both wap channels share payDefault.
                    case "WX_WAP":
                    case "ALI_WAP":
                        PayChannel.payDefault(activity, payBean);
                        break;
                    case "WX_MIN":
                        PayChannel.payWXMin(activity, payBean);
                        break;
                    case "UP_WX_MIN":
                        PayChannel.payUpWxMin(activity, payBean);
                        break;
                    case "UP_ALI_MIN":
                        PayChannel.payUpAliMin(activity, payBean);
                        break;
                    case "ALI_MIN":
                        PayChannel.payAliMin(activity, payBean);
                        break;
                    default:
                        //其他直接用银联接口支付
                        PayChannel.payUp(activity, payBean);
                        break;
                }
            } else {
                //其他直接用银联接口支付
                PayChannel.payUp(activity, payBean);

            }
        }
    }


    /***
     * 用工商钱包支付
     */
    public void payIcbcWallet(Activity activity, Order order
            , IcbcWalletInfo icbcWalletInfo, PayResuleListener callback) {

        // The order is checked before the wallet info, so when both are missing the caller
        // receives only the order error.
        ResultUtil.mChannelListener = callback;
        PayLogs.d("发起钱包支付");
        if (order == null) {
            ResultUtil.setChannelResult(6005, "订单信息不能为空", "");
            return;
        }

        if (icbcWalletInfo == null) {
            ResultUtil.setChannelResult(6005, "工钱钱包信息不能为空", "");
            return;
        }
        PayChannel.payIcbcWallet(activity, order, icbcWalletInfo);

    }

    /***
     * 按渠道下单并支付
     */
    public void payByChannel(Activity activity, String chargeNo, String channelId, PayResuleListener callback) {

        // Only channelId is validated here; chargeNo goes into the request exactly as passed.
        ResultUtil.mChannelListener = callback;
        PayLogs.d("发起支付:" + channelId);
        if (StringUtil.isEmpty(channelId)) {
            ResultUtil.setChannelResult(6005, "channelId不能为空", "");
            return;
        }
        // The dialog is shown on the calling thread before the worker starts. Every outcome of the
        // request dismisses it in the callbacks below.
        cashierDialogUtil.initDialog(activity);
        cashierDialogUtil.showDislog(activity, "正在跳转");

        // The work runs on a new thread because getIpAddress makes a blocking HttpURLConnection
        // call, which Android does not allow on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                //配置channelType
                String channelType = "";
                // "wx" and "UP" (any case) select wap, and every other channelId selects app. For
                // example, channelId "ALI" gives channelType app, no IP lookup and an empty
                // createIp.
                if ("wx".equalsIgnoreCase(channelId)) {
                    channelType = "wap";
                }
                if ("UP".equalsIgnoreCase(channelId)) {
                    channelType = "wap";
                }
                if (StringUtil.isEmpty(channelType)) {
                    channelType = "app";
                }

                String ipAddress = "";
                if (channelType.equals("wap")) {
                    // Only the wap flows look up the client IP, and the lookup may return an empty
                    // string if it fails.
                    ipAddress = getIpAddress();
                }
                String api = UrlConstant.BASE_URL + "/cashier/payConfirm";
                String params = "chargeNo=" + chargeNo + "&channelType=" + channelType + "&channelId=" + channelId+"&createIp="+ipAddress;

                NetRequest.doGetRequest(api + "?" + params, new GenericsCallback<String>() {
                    @Override
                    public void onError(String errorCode, String message) {
                        cashierDialogUtil.dismissDialog();
                        ResultUtil.setChannelResult(4000, "下单失败，请尝试重新支付", "");
                    }

                    @Override
                    public void onResponse(String status, String msg, String response) {
                        cashierDialogUtil.dismissDialog();
                        PayBeanPro payBeanPro = new PayBeanPro();
                        // The server reply is parsed into a PayBeanPro. SUCCESS with a result bean
                        // continues into the PayBean overload with the same callback; every other
                        // outcome reports code 4000.
                        payBeanPro.parseFromJson(response);
                        if ("SUCCESS".equals(payBeanPro.getStatus())) {

                            if (payBeanPro.getResult() != null) {
                                TaltaLioTask.getInstance().payByChannel(activity, payBeanPro.getResult(), callback);
                            } else {
                                ResultUtil.setChannelResult(4000, "下单失败，请尝试重新支付", "");
                            }
                        } else if ("ERROR".equals(payBeanPro.getStatus())) {
                            // On ERROR the reply is parsed again as a generic map, and its
                            // "result" entry becomes the error text. Objects.toString with a null
                            // default turns a missing entry into null, which the empty check sends
                            // to the generic message.
                            String data = Objects.toString(new Gson().fromJson(response, Map.class).get("result"), null);
                            if (!StringUtil.isEmpty(data)) {
                                ResultUtil.setChannelResult(4000, data, "");
                            } else {
                                ResultUtil.setChannelResult(4000, "下单失败，请尝试重新支付", "");
                            }
                        } else {
                            ResultUtil.setChannelResult(4000, "下单失败，请尝试重新支付", "");
                        }
                    }
                });

            }
        }).start();


    }

    /***
     * 用工商钱包支付
     */
    public void payIcbcWallet(Activity activity
            , String chargeNo, String icbcWalletJson, PayResuleListener callback) {
        // Both listener slots are set, because the checks below report through both
        // setChannelResult and setCashierResult.
        ResultUtil.mChannelListener = callback;
        ResultUtil.setCashierListener(callback);
        if (StringUtil.isEmpty(chargeNo)) {
            ResultUtil.setChannelResult(6005, "订单信息chargeNo不能为空", "");
            return;
        }
        if (StringUtil.isEmpty(icbcWalletJson)) {
            ResultUtil.setChannelResult(6005, "工钱钱包信息不能为空", "");
            return;
        }
        // Fetches the charge's cashier info so that its state can be checked before the wallet
        // payment starts.
        String api = UrlConstant.BASE_URL + "/cashier/info";
        String params = "chargeNo=" + chargeNo + "&platType=app";
        NetRequest.doGetRequest(api + "?" + params, new GenericsCallback<String>() {
            @Override
            public void onError(String errorCode, String message) {
                if (StringUtil.isEmpty(message)) {
                    ResultUtil.setCashierResult(6008, "订单异常。", "收银台");
                } else {
                    ResultUtil.setCashierResult(6006, message, "收银台");
                }
            }

            @Override
            public void onResponse(String status, String msg, String response) {
                // After the null guard below, the charge state decides the path: "0" reports 6010
                // for an already paid charge, "1" continues to payment, and "2" or any other value
                // reports 6008.
                Order order = new Gson().fromJson(response, Order.class);
                if ("SUCCESS".equals(order.getStatus())) {
                    if (order.getResult() == null || order.getResult().getCharge() == null
                            || order.getResult().getCharge().getChargeStat() == null) {
                        //订单异常
                        ResultUtil.setCashierResult(6008, "订单异常。", "收银台");
                        return;
                    }
                    String payState = order.getResult().getCharge().getChargeStat();
                    switch (payState) {
                        case "0":
                            //已支付
                            ResultUtil.setCashierResult(6010, "订单已经支付。", "收银台");
                            break;
                        case "1":
                            IcbcWalletInfo icbcWalletInfoFromMsg = null;
                            // Wallet JSON that fails to parse is only printed. The null check
                            // below then turns it into a 6005 channel result instead of an
                            // exception.
                            try {
                                icbcWalletInfoFromMsg = new Gson().fromJson(icbcWalletJson, IcbcWalletInfo.class);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (icbcWalletInfoFromMsg == null) {
                                ResultUtil.setChannelResult(6005, "工钱钱包信息错误", "");
                                return;
                            }
                            // This continues in the Order overload, which stores the callback
                            // again, repeats its own null checks and then calls
                            // PayChannel.payIcbcWallet.
                            payIcbcWallet(activity, order, icbcWalletInfoFromMsg, callback);
                            break;
                        case "2":
                            //订单异常，关闭
                            ResultUtil.setCashierResult(6008, "订单异常。", "收银台");
                            break;
                        default:
                            ResultUtil.setCashierResult(6008, "订单异常。", "收银台");
                            break;
                    }
                } else if ("ERROR".equals(order.getStatus())) {
                    //订单获取失败
                    String data = Objects.toString(new Gson().fromJson(response, Map.class).get("result"), null);
                    // An ERROR reply with a non-empty "result" entry passes that text to the
                    // caller as code 6006; otherwise the generic 6008 is used.
                    if (StringUtil.isEmpty(data)) {
                        ResultUtil.setCashierResult(6008, "订单异常。", "收银台");
                    } else {
                        ResultUtil.setCashierResult(6006, data, "收银台");
                    }
                } else {
                    //订单异常
                    ResultUtil.setCashierResult(6008, "订单异常。", "收银台");
                }
            }
        });


    }


    /***
     * 使用工行钱包支付
     * @param activity
     * @param chargeNo
     * @param callback
     * @param appId
     * @param appSecret
     * @param jktIp
     * @param memberMobile
     * @param terminalIp
     */
    public void payWithIcbc(Activity activity, String chargeNo, PayResuleListener callback, String appId, String appSecret, String jktIp, String memberMobile, String terminalIp, String loginUserId) {
        // Configuration and listener are stored before the activity starts. The wallet member's
        // mobile, terminal IP and login id go into the intent that CashierActivity.getIntentByIcbc
        // builds.
        UrlConstant.setDefaultConfig(jktIp, appId, appSecret);
        ResultUtil.setCashierListener(callback);
        PayLogs.d("发起支付 chargeNo:" + chargeNo);
        Intent intent = CashierActivity.getIntentByIcbc(activity, chargeNo, memberMobile, terminalIp, loginUserId);
        activity.startActivity(intent);
    }

    /***
     * 设置授权id appSecret
     * @param appId     授权id
     * @param appSecret 私钥
     */
    public void setAppConfig(String appId, String appSecret) {

        // Only the credentials change here; the host stays as it was set by setUrlConfig,
        // setConfig or a pay overload.
        UrlConstant.APP_ID = appId;
        UrlConstant.APP_SECRET = appSecret;
    }

    public void setConfig(String jktIp, String appId, String appSecret) {

        // Sets host and credentials together, so this single call is enough to configure the
        // server before any payment flow.
        UrlConstant.BASE_URL = jktIp;
        UrlConstant.APP_ID = appId;
        UrlConstant.APP_SECRET = appSecret;
    }

    /**
     * Blocking lookup of the device's public IP, called only from the worker thread in
     * payByChannel. Every failure path leaves the result as the empty string: a non-200 status, an
     * I/O error, a reply without braces, invalid JSON, or a missing "cip" key (optString returns
     * empty).
     */
    private String getIpAddress() {
        URL infoUrl = null;
        InputStream inStream = null;
        String ip = "";
        HttpURLConnection httpConnection = null;
        try {
            infoUrl = new URL("http://pv.sohu.com/cityjson?ie=utf-8");
            URLConnection connection = infoUrl.openConnection();
            httpConnection = (HttpURLConnection) connection;
            int responseCode = httpConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inStream = httpConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
                StringBuilder response = new StringBuilder();
                String line;
                // Lines are joined with "\n" so that the brace search below runs over the whole
                // body.
                while ((line = reader.readLine()) != null)
                    response.append(line + "\n");
                inStream.close();
                // 从反馈的结果中提取出IP地址
                int start = response.indexOf("{");
                int end = response.indexOf("}");
                // The text from the first "{" to the first "}" inclusive is taken as the JSON
                // object. This only works for a flat object, because a nested object would be cut
                // at its inner closing brace.
                String json = start >= 0 && end > start ? response.substring(start, end + 1) : null;
                if (json != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        ip = jsonObject.optString("cip");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The connection is disconnected on every path, including after an exception.
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
        return ip;
    }
}
