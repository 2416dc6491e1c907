/*
 * Starts payments on several channels from a PayBean and reports the outcome as a RespBean to the
 * shared static listener ResultUtil.mChannelListener, which must be set before a call for any
 * result to arrive. For Alipay app payment, PayTask runs on a worker thread and its result map is
 * posted to mAliRespHandler, which turns the status code into a RespBean. Mini-program and QMF
 * payments build a UnifyPayRequest off the UI thread and send it on the UI thread through
 * UnifyPayPlugin. WeChat payments use IWXAPI.sendReq, UnionPay uses UPPayAssistEx or a WebActivity
 * form or link, and the wallet channel opens IcbcWalletActivity. Missing parameters are reported
 * as error code 6005, through the handler on the Alipay paths and directly on the others.
 */
package com.taltalio.paysdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.taltalio.paysdk.activity.IcbcWalletActivity;
import com.taltalio.paysdk.activity.WebActivity;
import com.taltalio.paysdk.bean.IcbcWalletInfo;
import com.taltalio.paysdk.bean.Order;
import com.taltalio.paysdk.bean.PayBean;
import com.taltalio.paysdk.bean.PayCredential;
import com.taltalio.paysdk.net.StringUtil;
import com.taltalio.paysdk.result.PayResuleListener;
import com.taltalio.paysdk.result.RespBean;
import com.taltalio.paysdk.result.ResultUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 支付，支付前组装数据，支付后返回结果
 */

public class PayChannel {

    //支付宝
    public static final int HANDLER_ALI_PAY_RESULT = 101;
    /**
     * Both what-codes are handled only by mAliRespHandler; LACK_PARAM is posted by the parameter
     * checks in payAli, payAliMin and payUpAliMin.
     */
    public static final int HANDLER_ALI_PAY_LACK_PARAM = 102;
    //支付宝处理返回结果的handler
    static Handler mAliRespHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // For HANDLER_ALI_PAY_RESULT this is the map returned by payV2; for LACK_PARAM it is
            // null.
            Object data = msg.obj;
            switch (msg.what) {
                //支付宝支付结果回调
                case HANDLER_ALI_PAY_RESULT: {
                    PayLogs.d("PayMan获取支付宝支付结果" + (data != null ? data.toString() : ""));
                    // With no listener registered, no RespBean is built and the result is dropped.
                    if (ResultUtil.mChannelListener != null) {
                        RespBean respBean = new RespBean();
                        // The instanceof test also rejects null; the unchecked cast assumes String
                        // values, as payV2 returns.
                        if (data != null && data instanceof Map) {
                            Map<String, String> resultMap = (Map<String, String>) data;
                            // The raw result string is stored whatever the status, so the listener
                            // can read it on failure too.
                            respBean.setSources(resultMap.get("result"));
                            String resultStatus = resultMap.get("resultStatus");
                            if (resultStatus != null) {
                                // Only this branch sets success to true; for example resultStatus
                                // "9000" gives errCode 9000 and success true, while "8000" gives
                                // errCode 8000 and success false.
                                if (resultStatus.equals("9000")) {
                                    PayLogs.d("PayMan支付宝支付结果9000");
                                    respBean.setErrCode(9000);
                                    respBean.setMessage("支付成功");
                                    respBean.setMethod("支付宝支付");
                                    respBean.setSuccess(true);
                                } else if (resultStatus.equals("8000")) {
                                    PayLogs.d("PayMan支付宝支付结果8000");
                                    respBean.setErrCode(8000);
                                    respBean.setMessage("支付正在处理中");
                                    respBean.setMethod("支付宝支付");
                                    respBean.setSuccess(false);
                                } else if (resultStatus.equals("4000")) {
                                    PayLogs.d("PayMan支付宝支付结果4000");
                                    respBean.setErrCode(4000);
                                    // The memo is appended as is, so string concatenation writes
                                    // the text null when the map has no memo.
                                    respBean.setMessage("支付失败" + resultMap.get("memo"));
                                    respBean.setMethod("支付宝支付");
                                    respBean.setSuccess(false);
                                } else if (resultStatus.equals("6001")) {
                                    PayLogs.d("PayMan支付宝支付z结果6001");
                                    respBean.setErrCode(6001);
                                    // For a cancel, a non-empty memo is used as the message;
                                    // otherwise the default cancel text is used.
                                    respBean.setMessage(StringUtil.isEmpty(resultMap.get("memo")) ? "取消支付" : resultMap.get("memo"));
                                    respBean.setMethod("支付宝支付");
                                    respBean.setSuccess(false);
                                } else if (resultStatus.equals("6002")) {
                                    PayLogs.d("PayMan支付宝支付结果6002");
                                    respBean.setErrCode(6002);
                                    respBean.setMessage("链接出错");
                                    respBean.setMethod("支付宝支付");
                                    respBean.setSuccess(false);
                                } else if (resultStatus.equals("6004")) {
                                    PayLogs.d("PayMan支付宝支付结果6004");
                                    respBean.setErrCode(6004);
                                    respBean.setMessage("支付结果未知");
                                    respBean.setMethod("支付宝支付");
                                    respBean.setSuccess(false);
                                } else {
                                    PayLogs.d("PayMan支付宝支付结果未知");
                                    // Any status not listed maps to 6006; for example "5000" gives
                                    // errCode 6006.
                                    respBean.setErrCode(6006);
                                    respBean.setMessage("支付错误");
                                    respBean.setMethod("支付宝支付");
                                    respBean.setSuccess(false);
                                }
                            } else {
                                PayLogs.d("PayMan支付宝支付结果未知");
                                // A map without resultStatus is reported as 6004, the same code as
                                // status "6004" but with a different message.
                                respBean.setErrCode(6004);
                                respBean.setMessage("没有获取到返回结果");
                                respBean.setMethod("支付宝支付");
                                respBean.setSuccess(false);
                            }
                        } else {
                            PayLogs.d("PayMan支付宝支付结果未知");
                            // A null or non-Map obj is also reported as 6004, through ResultUtil's
                            // error bean.
                            respBean = ResultUtil.getErrRespBean(6004, "没有返回数据", "支付宝支付");
                        }
                        // The listener is read into a local so the null check and the call use the
                        // same reference.
                        PayResuleListener listener = ResultUtil.mChannelListener;
                        if (listener != null) {
                            listener.payResp(respBean);
                        }
                    }
                    break;
                }
                case HANDLER_ALI_PAY_LACK_PARAM: {
                    PayLogs.d("PayMan支付宝支付，参数不全");
                    if (ResultUtil.mChannelListener != null) {
                        // 6005 is the code used across this class for missing or incomplete
                        // parameters.
                        RespBean errBean = ResultUtil.getErrRespBean(6005, "参数不全", "支付宝支付");
                        ResultUtil.mChannelListener.payResp(errBean);
                    }
                }
                break;
            }
        }
    };

    /***
     * 支付宝下单支付
     */
    public static void payAli(final Activity activity, PayBean payBean) {
        // Each failed check posts LACK_PARAM and returns, so the caller learns of the error later
        // through the handler and never from an exception.
        if (payBean == null) {
            Message msg = mAliRespHandler.obtainMessage();
            msg.what = HANDLER_ALI_PAY_LACK_PARAM;
            mAliRespHandler.sendMessage(msg);
            return;
        }
        PayCredential credential = payBean.getCredential();
        if (credential == null) {
            Message msg = mAliRespHandler.obtainMessage();
            msg.what = HANDLER_ALI_PAY_LACK_PARAM;
            mAliRespHandler.sendMessage(msg);
            return;
        }
        //包含小程序参数时走小程序渠道
        if (credential.getALI_MIN() != null || credential.getUP_ALI_MIN() != null) {
            payAliMin(activity, payBean);
            return;
        }
        Object ali = credential.getALI_APP();
        if (ali == null) {
            Message msg = mAliRespHandler.obtainMessage();
            msg.what = HANDLER_ALI_PAY_LACK_PARAM;
            mAliRespHandler.sendMessage(msg);
            return;
        }
        // ALI_APP must be the order-info String; a JSONObject or other type counts as missing.
        if (!(ali instanceof String)) {
            Message msg = mAliRespHandler.obtainMessage();
            msg.what = HANDLER_ALI_PAY_LACK_PARAM;
            mAliRespHandler.sendMessage(msg);
            return;
        }
        final String aliOrderInfo = (String) ali;
        if (TextUtils.isEmpty(aliOrderInfo)) {
            Message msg = mAliRespHandler.obtainMessage();
            msg.what = HANDLER_ALI_PAY_LACK_PARAM;
            mAliRespHandler.sendMessage(msg);
            return;
        }
        PayLogs.d("PayMan开始支付宝支付");
        // payV2 returns the result map only after payment ends, so it runs on its own thread and
        // its result is passed back to the handler thread as a message.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                Map<String, String> result = payTask.payV2(aliOrderInfo, true);
                Message msg = mAliRespHandler.obtainMessage();
                msg.obj = result;
                msg.what = HANDLER_ALI_PAY_RESULT;
                mAliRespHandler.sendMessage(msg);
            }
        });
        thread.start();
    }

    /**
     * Sends the mini-program credential through UnifyPayPlugin with payChannel "04"; no listener
     * is set on the plugin in this method.
     */
    public static void payAliMin(final Activity activity, PayBean payBean) {
        if (payBean == null) {
            Message msg = mAliRespHandler.obtainMessage();
            msg.what = HANDLER_ALI_PAY_LACK_PARAM;
            mAliRespHandler.sendMessage(msg);
            return;
        }
        PayCredential credential = payBean.getCredential();
        if (credential == null) {
            Message msg = mAliRespHandler.obtainMessage();
            msg.what = HANDLER_ALI_PAY_LACK_PARAM;
            mAliRespHandler.sendMessage(msg);
            return;
        }
        // getALI_MIN falls back to UP_ALI_MIN, so a credential with only UP_ALI_MIN set, which
        // payAli also routes here, is paid here as well.
        final Object object = credential.getALI_MIN();
        // Missing credential data posts LACK_PARAM like the Alipay app path.
        if (object == null) {
            Message msg = mAliRespHandler.obtainMessage();
            msg.what = HANDLER_ALI_PAY_LACK_PARAM;
            mAliRespHandler.sendMessage(msg);
            return;
        }
        // A non-null value that is not a JSONObject ends the call with no message and no listener
        // callback.
        if (!(object instanceof JSONObject)) {
            return;
        }
        // The worker thread only builds the request; sendPayRequest itself is posted to the UI
        // thread with runOnUiThread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final UnifyPayRequest request = new UnifyPayRequest();
                request.payChannel = "04";
                request.payData = object.toString();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UnifyPayPlugin.getInstance(activity).sendPayRequest(request);
                    }
                });
            }
        });
        thread.start();
    }

    /***
     * 打开WebActivity 显示银联支付表单
     * @param activity
     * @param payBean
     */
    static void payBank(final Activity activity, PayBean payBean) {
        // payBean must be non-null here; the html form is shown in WebActivity under the "BANK"
        // tag.
        PayLogs.d("PayMan银联表单支付，表单为：" + payBean.getHtml());
        activity.startActivity(WebActivity.getInstance(activity, null, payBean.getHtml(), "BANK"));
    }

    /***
     * 打开webactivity 显示第三方外链
     * @param activity
     * @param payBean
     */
    static void payDefault(final Activity activity, PayBean payBean) {
        PayLogs.d("PayMan默认支付，使用链接：" + payBean.getDirectUrl());
        Intent intent = new Intent(activity, WebActivity.class);
        // A direct URL wins over html; if both are empty neither extra is set and WebActivity is
        // still started.
        if (!TextUtils.isEmpty(payBean.getDirectUrl())) {//如果有h5链接
            intent.putExtra("url", payBean.getDirectUrl());
        } else if (!TextUtils.isEmpty(payBean.getHtml())) {
            intent.putExtra("data", payBean.getHtml());
        }
        intent.putExtra("chargeNo", payBean.getChargeNo());
        intent.putExtra("channel", "DEFAULT");
        activity.startActivity(intent);
    }

    /**
     * 渠道为QMF的，使用支付
     *
     * @param activity
     * @param payBean
     */
    static void payQMFPay(final Activity activity, PayBean payBean) {
        // The channel is matched by substring after upper-casing, checked in the order ALI, WX,
        // UP; for example "qmf_wx" becomes "QMF_WX" and takes the WX branch, and a channel with
        // none of the three gives no callback.
        final UnifyPayPlugin payPlugin = UnifyPayPlugin.getInstance(activity);
        final UnifyPayRequest payRequest = new UnifyPayRequest();
        try {
            if (payBean.getChannel().toUpperCase().contains("ALI")) {
                payRequest.payChannel = "02";
                // A null channel, credential or ALI_APP throws here and is reported by the catch
                // block as 6005.
                payRequest.payData = payBean.getCredential().getALI_APP().toString();
                // Only "0000" counts as success and is mapped to 9000 like an Alipay success; any
                // other code becomes 6005, using the plugin's message when it is non-empty.
                payPlugin.setListener(new UnifyPayListener() {
                    @Override
                    public void onResult(String payResult, String message) {
                        PayLogs.d("全民付回调结果code:" + payResult);
                        // 此处建议要求商户后台对支付结果进行验证，即让商户后台对通知结果或预订单结果进行签名验证
                        if ("0000".equalsIgnoreCase(payResult)) { // 成功
                            if (ResultUtil.mChannelListener != null) {
                                PayLogs.d("全民付支付成功");
                                RespBean respBean = new RespBean();
                                respBean.setErrCode(9000);
                                respBean.setMessage(StringUtil.isEmpty(message) ? "支付成功" : message);
                                respBean.setMethod("支付宝支付");
                                respBean.setSuccess(true);
                                ResultUtil.mChannelListener.payResp(respBean);
                            }
                        } else {//其他结果均为支付失败
                            PayResuleListener listener = ResultUtil.mChannelListener;
                            if (listener != null) {
                                listener.payResp(ResultUtil.getErrRespBean(6005, StringUtil.isEmpty(message) ? "支付失败" : message, "支付宝支付"));
                            }
                        }
                    }
                });
                // The listener is set before the request is posted, so it is in place when the
                // plugin answers.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        payPlugin.sendPayRequest(payRequest);
                    }
                });
            } else if (payBean.getChannel().toUpperCase().contains("WX")) {
                // toString runs before the empty check, so a null WX_APP throws and is reported by
                // the catch block, not by this branch.
                String wxApp = payBean.getCredential().getWX_APP().toString();
                if (StringUtil.isEmpty(wxApp)) {
                    PayResuleListener listener = ResultUtil.mChannelListener;
                    if (listener != null) {
                        listener.payResp(ResultUtil.getErrRespBean(6005, "参数不全", "云闪付"));
                    }
                } else {
                    JSONObject jsonObject = new JSONObject(wxApp);
                    // WX_APP is replaced by the inner "nameValuePairs" object before payWx runs,
                    // which reads a JSONObject. optString returns "" when the key is absent.
                    String data = jsonObject.optString("nameValuePairs");
                    // If nameValuePairs is absent, optString gives an empty string, new JSONObject
                    // throws, and the catch block reports 6005.
                    payBean.getCredential().setWX_APP(new JSONObject(data));
                    payWx(activity, payBean);
                }
            } else if (payBean.getChannel().toUpperCase().contains("UP")) {
                // As with WX_APP, a null UP_APP throws here and ends in the catch block.
                String upApp = payBean.getCredential().getUP_APP().toString();
                if (StringUtil.isEmpty(upApp)) {
                    PayResuleListener listener = ResultUtil.mChannelListener;
                    if (listener != null) {
                        listener.payResp(ResultUtil.getErrRespBean(6005, "参数不全", "云闪付"));
                    }
                } else {
                    JSONObject jsonObject = new JSONObject(upApp);
                    // UP_APP is narrowed to the "tn" field of the JSON before payUpApp runs.
                    String tn = jsonObject.optString("tn");
                    // A missing tn leaves UP_APP as an empty String, which payUpApp still accepts
                    // because it checks only for null and type.
                    payBean.getCredential().setUP_APP(tn);
                    payUpApp(activity, payBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            PayResuleListener listener = ResultUtil.mChannelListener;
            if (listener != null) {
                listener.payResp(ResultUtil.getErrRespBean(6005, "支付失败", "全民付"));
            }
        }
    }

    /***
     * 显示银联或则默认支付
     * @param activity
     * @param payBean
     */
    static void payUp(final Activity activity, PayBean payBean) {
        // The html form is tried first, then the direct URL; payDefault is reached only when html
        // is empty, so it opens the link.
        if (!TextUtils.isEmpty(payBean.getHtml())) {
            payBank(activity, payBean);
        } else if (!TextUtils.isEmpty(payBean.getDirectUrl())) {//如果有h5链接
            payDefault(activity, payBean);
        } else {
            PayResuleListener listener = ResultUtil.mChannelListener;
            if (listener != null) {
                // With neither html nor a URL, the error is reported as 6005 with the method label
                // shown.
                listener.payResp(ResultUtil.getErrRespBean(6005, "参数不全", "微信支付"));
            }
        }
    }

    /**
     * Same flow as payAliMin but reads only UP_ALI_MIN; errors post LACK_PARAM to the Alipay
     * handler, and a non-JSONObject value ends silently.
     */
    public static void payUpAliMin(final Activity activity, PayBean payBean) {

        if (payBean == null) {
            Message msg = mAliRespHandler.obtainMessage();
            msg.what = HANDLER_ALI_PAY_LACK_PARAM;
            mAliRespHandler.sendMessage(msg);
            return;
        }
        PayCredential credential = payBean.getCredential();
        if (credential == null) {
            Message msg = mAliRespHandler.obtainMessage();
            msg.what = HANDLER_ALI_PAY_LACK_PARAM;
            mAliRespHandler.sendMessage(msg);
            return;
        }
        final Object object = credential.getUP_ALI_MIN();
        if (object == null) {
            Message msg = mAliRespHandler.obtainMessage();
            msg.what = HANDLER_ALI_PAY_LACK_PARAM;
            mAliRespHandler.sendMessage(msg);
            return;
        }
        if (!(object instanceof JSONObject)) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final UnifyPayRequest request = new UnifyPayRequest();
                request.payChannel = "04";
                request.payData = object.toString();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UnifyPayPlugin.getInstance(activity).sendPayRequest(request);
                    }
                });
            }
        });
        thread.start();
    }

    /***
     * 支付银联app支付
     * @param activity
     * @param payBean
     */
    static void payUpApp(final Activity activity, PayBean payBean) {
        // Any missing or non-String UP_APP falls back to payUp, so the web form or link is used
        // instead of the UnionPay app.
        PayCredential credential = payBean.getCredential();
        if (credential == null) {
            payUp(activity, payBean);
            return;
        }
        Object upApp = credential.getUP_APP();
        if (upApp == null) {
            payUp(activity, payBean);
            return;
        }
        if (!(upApp instanceof String)) {
            payUp(activity, payBean);
            return;
        }
        PayLogs.d("PayMan开始银联支付");
        // The mode follows TaltaLioTask's debug flag: "01" when debug is on, "00" otherwise.
        String mode = TaltaLioTask.getInstance().getDebug() ? "01" : "00";
        // UP_APP is read again from the bean; this method makes no listener call, so any outcome
        // reaches the listener elsewhere.
        UPPayAssistEx.startPay(activity, null, null, (String) payBean.getCredential().getUP_APP(), mode);
    }

    /**
     * Unlike the Alipay paths, errors here call the listener directly on the calling thread
     * instead of going through mAliRespHandler.
     */
    public static void payUpWxMin(final Activity activity, PayBean payBean) {
        if (payBean == null) {
            PayResuleListener listener = ResultUtil.mChannelListener;
            if (listener != null) {
                listener.payResp(ResultUtil.getErrRespBean(6005, "参数不全", "微信支付"));
            }
            return;
        }
        PayCredential credential = payBean.getCredential();
        if (credential == null) {
            PayResuleListener listener = ResultUtil.mChannelListener;
            if (listener != null) {
                listener.payResp(ResultUtil.getErrRespBean(6005, "参数不全", "微信支付"));
            }
            return;
        }
        // Only UP_WX_MIN is read; its JSON becomes the payData of a payChannel "01" request.
        final Object object = credential.getUP_WX_MIN();
        // instanceof also rejects null, so a missing UP_WX_MIN is reported as 6005.
        if (!(object instanceof JSONObject)) {
            PayResuleListener listener = ResultUtil.mChannelListener;
            if (listener != null) {
                listener.payResp(ResultUtil.getErrRespBean(6005, "参数不全", "微信支付"));
            }
            return;
        }
        // The request is built on a worker thread and sent on the UI thread, as on the other
        // mini-program paths.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final UnifyPayRequest request = new UnifyPayRequest();
                request.payChannel = "01";
                request.payData = object.toString();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UnifyPayPlugin.getInstance(activity).sendPayRequest(request);
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Same checks and request as payUpWxMin, but the data comes from getWX_MIN.
     */
    public static void payWXMin(final Activity activity, PayBean payBean) {
        if (payBean == null) {
            PayResuleListener listener = ResultUtil.mChannelListener;
            if (listener != null) {
                listener.payResp(ResultUtil.getErrRespBean(6005, "参数不全", "微信支付"));
            }
            return;
        }
        PayCredential credential = payBean.getCredential();
        if (credential == null) {
            PayResuleListener listener = ResultUtil.mChannelListener;
            if (listener != null) {
                listener.payResp(ResultUtil.getErrRespBean(6005, "参数不全", "微信支付"));
            }
            return;
        }
        final Object object = credential.getWX_MIN();
        // getWX_MIN falls back to UP_WX_MIN, so a credential with only UP_WX_MIN set, which payWx
        // also routes here, is paid here as well. A missing one is reported as 6005.
        if (!(object instanceof JSONObject)) {
            PayResuleListener listener = ResultUtil.mChannelListener;
            if (listener != null) {
                listener.payResp(ResultUtil.getErrRespBean(6005, "参数不全", "微信支付"));
            }
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final UnifyPayRequest request = new UnifyPayRequest();
                request.payChannel = "01";
                request.payData = object.toString();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UnifyPayPlugin.getInstance(activity).sendPayRequest(request);
                    }
                });
            }
        });
        thread.start();
    }

    /***
     * 微信支付方法
     * @param activity
     * @param payBean
     */
    static void payWx(final Activity activity, PayBean payBean) {
        // Missing bean or credential is reported synchronously as 6005 with a log line.
        if (payBean == null) {
            PayLogs.d("PayMan微信支付参数不全");
            PayResuleListener listener = ResultUtil.mChannelListener;
            if (listener != null) {
                listener.payResp(ResultUtil.getErrRespBean(6005, "参数不全", "微信支付"));
            }
            return;
        }
        PayCredential credential = payBean.getCredential();
        if (credential == null) {
            PayLogs.d("PayMan微信支付参数不全");
            PayResuleListener listener = ResultUtil.mChannelListener;
            if (listener != null) {
                listener.payResp(ResultUtil.getErrRespBean(6005, "参数不全", "微信支付"));
            }
            return;
        }
        // Mini-program data takes precedence: if either WX_MIN or UP_WX_MIN is present, WX_APP is
        // ignored.
        if (credential.getWX_MIN() != null || credential.getUP_WX_MIN() != null) {
            payWXMin(activity, payBean);
            return;
        }
        Object object = credential.getWX_APP();
        // WX_APP must already be a JSONObject. A String is reported as 6005.
        if (!(object instanceof JSONObject)) {
            PayLogs.d("PayMan微信支付参数不全");
            PayResuleListener listener = ResultUtil.mChannelListener;
            if (listener != null) {
                listener.payResp(ResultUtil.getErrRespBean(6005, "参数不全", "微信支付"));
            }
            return;
        }
        PayLogs.d("PayMan开始微信支付");
        // payQMFPay prepares this JSONObject from the nameValuePairs field before calling here.
        final JSONObject wxData = (JSONObject) object;
        // The API is created without an app id, which is then registered from the appid field of
        // the payment data.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, null);
        msgApi.registerApp(wxData.optString("appid"));
        // The static WxPayEntry.WX_APP_ID is overwritten on each WeChat app payment with the appid
        // of the current order.
        WxPayEntry.WX_APP_ID = wxData.optString("appid");
        PayReq request = new PayReq();
        // The keys mix lower case (appid, partnerid, prepayid, package) with camel case (nonceStr,
        // timeStamp); a missing key gives an empty string and not an exception.
        request.appId = wxData.optString("appid");
        request.partnerId = wxData.optString("partnerid");
        request.prepayId = wxData.optString("prepayid");
        request.packageValue = wxData.optString("package");
        request.nonceStr = wxData.optString("nonceStr");
        request.timeStamp = wxData.optString("timeStamp");
        request.sign = wxData.optString("sign");
        // True means only that the request was handed to WeChat; a false return is the only
        // outcome this method reports, as 6009.
        boolean sendSuccess = msgApi.sendReq(request);
        if (!sendSuccess) {
            PayLogs.d("PayMan发起微信支付失败");
            PayResuleListener listener = ResultUtil.mChannelListener;
            if (listener != null) {
                listener.payResp(ResultUtil.getErrRespBean(6009, "微信支付失败", "微信支付"));
            }
        }
    }

    /***
     * 工行电子钱包支付
     * @param activity
     * @param order
     * @param walletInfo
     */
    static void payIcbcWallet(final Activity activity, Order order, IcbcWalletInfo walletInfo) {
        // No checks are made; order and walletInfo go straight into the intent from
        // IcbcWalletActivity.getIntent.
        activity.startActivity(IcbcWalletActivity.getIntent(activity, order, walletInfo));
    }
}
