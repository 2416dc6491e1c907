/*
 * Sends payment results to one of two static listeners, one for direct channel payments and one
 * for the cashier, and builds the failure beans that both paths send. The listeners are
 * process-wide, so the last one set receives every later result.
 */
package com.taltalio.paysdk.result;

/**
 * 支付结果分发：指定渠道支付的回调和收银台的回调
 */
public class ResultUtil {
    /** 指定渠道支付的回调 */
    public static PayResuleListener mChannelListener;
    /** 收银台的回调 */
    private static PayResuleListener mCashierListener;

    /**
     * Replaces any earlier cashier listener; passing null makes later cashier results go nowhere.
     */
    public static void setCashierListener(PayResuleListener listener) {
        mCashierListener = listener;
    }

    /** 渠道支付失败 */
    public static void setChannelResult(int code, String msg, String method) {
        if (mChannelListener != null) {
            mChannelListener.payResp(getErrRespBean(code, msg, method));
        }
    }

    /** 收银台失败 */
    public static void setCashierResult(int code, String msg, String method) {
        setCashierResult(getErrRespBean(code, msg, method));
    }

    /** 收银台结果 */
    public static void setCashierResult(RespBean respBean) {
        if (mCashierListener != null) {
            mCashierListener.payResp(respBean);
        }
    }

    /**
     * Every bean built here has success set to false; for example, (6001, msg, m) yields errCode
     * 6001 with that message and method.
     */
    public static RespBean getErrRespBean(int code, String msg, String method) {
        RespBean respBean = new RespBean();
        respBean.setErrCode(code);
        respBean.setMessage(msg);
        respBean.setMethod(method);
        respBean.setSuccess(false);
        return respBean;
    }
}
