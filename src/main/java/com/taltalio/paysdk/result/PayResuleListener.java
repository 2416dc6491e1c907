/*
 * Single-method callback through which TaltaLioTask and the screens deliver a RespBean.
 */
package com.taltalio.paysdk.result;

/**
 * 支付结果回调
 */
public interface PayResuleListener {
    void payResp(RespBean respBean);
}
