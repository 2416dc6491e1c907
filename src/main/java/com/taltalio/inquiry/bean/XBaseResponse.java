/*
 * Generic envelope that Gson fills for every answer.
 */
package com.taltalio.inquiry.bean;

/**
 * The envelope of every platform answer: respCode ("000000" is success), respMsg, param (decoded to
 * the caller's item class, or a List of it) and pageParam (null on the last page).
 */
public class XBaseResponse<T> {
    private String respCode;
    private String respMsg;
    /**
     * Only param has a setter because NetRequest decodes it again with the real item type and
     * writes it back.
     */
    private T param;
    /**
     * Kept as a raw Object, because callers only test it against null to learn whether more pages
     * follow.
     */
    private Object pageParam;

    public String getRespCode() {
        return respCode;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public T getParam() {
        return param;
    }

    public void setParam(T param) {
        this.param = param;
    }

    public Object getPageParam() {
        return pageParam;
    }
}
