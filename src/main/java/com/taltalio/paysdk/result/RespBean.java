/*
 * Mutable result handed to PayResuleListener; failures come from ResultUtil.getErrRespBean, while
 * WebActivity builds a success by hand with errCode 9000, success true and its method name.
 */
package com.taltalio.paysdk.result;

/**
 * 支付结果
 */
public class RespBean {
    /** 结果码，9000 为成功 */
    private int errCode;
    /**
     * Text shown to the user, as CashierActivity's toast does on failure.
     */
    private String message;
    /** 支付方式 */
    private String method;
    /**
     * Callers branch on this flag, not on errCode, as CashierActivity's payListener does; a new
     * RespBean reads as failed until setSuccess(true), since a boolean defaults to false.
     */
    private boolean success;
    /** 渠道返回的原始结果 */
    private Object sources;
    private String openid;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Object getSources() {
        return sources;
    }

    public void setSources(Object sources) {
        this.sources = sources;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    @Override
    public String toString() {
        return "RespBean{" +
                "errCode=" + errCode +
                ", message='" + message + '\'' +
                ", method='" + method + '\'' +
                ", success=" + success +
                ", sources=" + sources +
                ", openid='" + openid + '\'' +
                '}';
    }
}
