/*
 * Handles the return from the Alipay payment flow. It reads the errCode query parameter from the
 * launching intent's data URI and reports the outcome once to the shared
 * ResultUtil.mChannelListener as a RespBean, then finishes. initPayResultCode runs first in
 * onCreate because getResultMsg reads the map it builds. Any exception while reading or parsing
 * the code is reported as error 4000 instead. The finally block closes the activity on every path.
 */
package com.taltalio.paysdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.taltalio.paysdk.result.RespBean;
import com.taltalio.paysdk.result.ResultUtil;

import java.util.HashMap;
import java.util.Map;

public class AlipayMiniProgramCallbackActivity extends Activity {
    /**
     * Filled only by initPayResultCode and null until it runs.
     */
    private Map<String, String> payResultCode;

    /**
     * Unknown codes, and codes mapped to an empty message, fall back to the fixed not-found text.
     */
    private String getResultMsg(String resultstatus) {
        String result = payResultCode.get(resultstatus);
        return TextUtils.isEmpty(result) ? "状态不存在" : result;
    }

    /**
     * Holds two sets of status codes. Both 0000 and 9000 map to the success message, which matches
     * the success test in onCreate.
     */
    private void initPayResultCode() {
        payResultCode = new HashMap<>();
        payResultCode.put("0000", "支付成功");
        payResultCode.put("1000", "用户取消支付");
        payResultCode.put("1001", "参数错误");
        payResultCode.put("1002", "网络连接错误");
        payResultCode.put("1003", "支付客户端未安装");
        payResultCode.put("2001", "订单处理中，支付结果未知(有可能已经支付成功)，请通过后台接口查询订单状态");
        payResultCode.put("2002", "订单号重复");
        payResultCode.put("2003", "订单支付失败");
        payResultCode.put("9999", "其他支付错误");
        payResultCode.put("9000", "支付成功");
        payResultCode.put("4000", "订单支付失败");
        payResultCode.put("6001", "用户取消");
        payResultCode.put("6002", "网络出错");
        payResultCode.put("6003", "授权失败");
        payResultCode.put("6004", "结果未知");
        payResultCode.put("6005", "参数不全");
        payResultCode.put("6006", "未知错误");
        payResultCode.put("6010", "订单已经支付");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPayResultCode();
        // With no intent there is nothing to parse, so the listener gets error 4000 and the
        // activity returns early.
        if (getIntent() == null) {
            if (ResultUtil.mChannelListener != null) {
                ResultUtil.mChannelListener.payResp(ResultUtil.getErrRespBean(4000,
                        "支付宝支付失败", "支付宝支付"));
            }
            finish();
            return;
        }
        try {

            String resultStatus = getIntent().getData().getQueryParameter("errCode").trim();
            if (!TextUtils.isEmpty(resultStatus)){
                resultStatus = resultStatus.trim();
            }
            if (ResultUtil.mChannelListener != null) {
                RespBean respBean = new RespBean();
                // parseInt throws on a non-numeric code such as "abc". That lands in the catch
                // block and is reported as 4000.
                respBean.setErrCode(Integer.parseInt(resultStatus));
                respBean.setMessage(getResultMsg(resultStatus));
                respBean.setMethod("支付宝支付");
                respBean.setSuccess("9000".equals(resultStatus) || "0000".equals(resultStatus));
                ResultUtil.mChannelListener.payResp(respBean);
            }
        } catch (Exception e) {
            if (ResultUtil.mChannelListener != null) {
                RespBean respBean = new RespBean();
                respBean.setErrCode(4000);
                respBean.setMessage("支付失败");
                respBean.setMethod("支付宝支付");
                respBean.setSuccess(false);
                ResultUtil.mChannelListener.payResp(respBean);
            }
        } finally {
            finish();
        }
    }

}
