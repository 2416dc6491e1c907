/*
 * Receives WeChat SDK responses for the activity it is built with and turns each one into a
 * RespBean for ResultUtil.mChannelListener. The constructor creates the IWXAPI with the static
 * WX_APP_ID and passes the activity's current intent to it with this object as handler.
 * handlerIntent repeats that dispatch later. onResp first tells the optional OnRespListener, then
 * maps the response's error code to the SDK's result codes.
 */
package com.taltalio.paysdk.utils;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.taltalio.paysdk.result.PayResuleListener;
import com.taltalio.paysdk.result.RespBean;
import com.taltalio.paysdk.result.ResultUtil;

/**
 * 微信支付参数
 */
public class WxPayEntry implements IWXAPIEventHandler {

    /**
     * 微信appId
     * **/
    public static String WX_APP_ID;
    /***
     * 微信回调接口
     */
    private OnRespListener onRespListener;
    /**
     * This is created in the constructor from WX_APP_ID, so the app id must be assigned before any
     * WxPayEntry is built.
     */
    private IWXAPI mWxApi;

    /**
     * The activity is kept so that handlerIntent can read whatever intent it holds at the time of
     * the call.
     */
    private Activity mActivity;

    public WxPayEntry(Activity activity, OnRespListener onRespListener) {
        this.onRespListener = onRespListener;
        mActivity = activity;
        mWxApi = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
        // Dispatch happens right away, so a WeChat response carried by the launching intent
        // reaches onResp during construction.
        mWxApi.handleIntent(activity.getIntent(), this);
    }

    /**
     * Requests from WeChat are ignored; this handler only processes responses.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * 获取结果
     *
     * @param baseResp
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // The local listener is notified before the result is built and for every outcome,
        // including a null response.
        if (onRespListener != null) {
            onRespListener.onResp();
        }
        RespBean respBean = new RespBean();
        if (baseResp != null) {
            // errStr is stored first, but every mapped case below overwrites the message. Only the
            // fallback keeps response details, in a composed string.
            respBean.setMessage(baseResp.errStr);
            respBean.setSources(baseResp);
            respBean.setOpenid(baseResp.openId);
            int code = baseResp.errCode;
            // ERR_OK maps to 9000 with success true, user cancel maps to 6001, auth denied maps to
            // 6003, and any other code maps to 6006. The fallback message carries errStr, errCode
            // and openId.
            switch (code) {
                case BaseResp.ErrCode.ERR_OK:
                    respBean.setSuccess(true);
                    respBean.setErrCode(9000);
                    respBean.setMethod("微信支付");
                    respBean.setMessage("支付成功");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    respBean.setSuccess(false);
                    respBean.setErrCode(6001);
                    respBean.setMethod("微信支付");
                    respBean.setMessage("取消成功");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    respBean.setSuccess(false);
                    respBean.setErrCode(6003);
                    respBean.setMethod("微信支付");
                    respBean.setMessage("授权失败");
                    break;
                default:
                    String message = "onResp  errStr" + baseResp.errStr + "  errcode:" + baseResp.errCode + "  openid:" + baseResp.openId;
                    respBean.setSuccess(false);
                    respBean.setErrCode(6006);
                    respBean.setMethod("微信支付");
                    respBean.setMessage(message);
                    break;
            }

        } else {
            // A null response is reported as 6004 with no source object and an empty openid.
            respBean.setErrCode(6004);
            respBean.setMessage("没有获取到返回结果");
            respBean.setMethod("微信支付");
            respBean.setSources(null);
            respBean.setOpenid("");
            respBean.setSuccess(false);
        }


        // The result goes only to ResultUtil.mChannelListener. It is dropped when no payment call
        // has stored a listener there.
        if (ResultUtil.mChannelListener != null) {
            ResultUtil.mChannelListener.payResp(respBean);
        }

    }


    /**
     * Dispatches the intent the stored activity holds now. Calling it after that intent has been
     * replaced lets a newly delivered response reach onResp.
     */
    public void handlerIntent() {
        mWxApi.handleIntent(mActivity.getIntent(), this);
    }

    /***
     * 微信接口回调
     */
    public interface OnRespListener {
        /**
         * 接口回调
         */
        void onResp();

    }
}
