/*
 * Stores payment credentials per channel as raw JSON values, one field per key, filled by
 * parseFromJson. In the getters, WX_MIN and UP_WX_MIN fall back to each other, as do ALI_MIN and
 * UP_ALI_MIN, so either key in the payload serves both getters of its pair. The APP getters return
 * only their own field.
 */
package com.taltalio.paysdk.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * @desc 支付凭据的实体
 */
public class PayCredential implements Serializable {

    private Object ALI_APP;
    private Object ALI_MIN;

    /**
     * Returns ALI_MIN, or UP_ALI_MIN when ALI_MIN is null, and null only when both are. For
     * example, a payload with only UP_ALI_MIN makes this and getUP_ALI_MIN return the same value.
     */
    public Object getALI_MIN(){
        if(ALI_MIN!=null){
            return  ALI_MIN;
        }
        return UP_ALI_MIN;

    }


    public Object getUP_ALI_MIN(){
        if(UP_ALI_MIN!=null){
            return  UP_ALI_MIN;
        }
        return ALI_MIN;
    }

    public Object getUP_WX_MIN(){

        if(UP_WX_MIN!=null){
            return  UP_WX_MIN;
        }
        return WX_MIN;
    }
    public Object getWX_MIN(){

        if(WX_MIN!=null){
            return  WX_MIN;
        }
        return UP_WX_MIN;
    }


    private Object JKT_APP;
    private Object UP_APP;
    private Object WX_APP;


    private  Object WX_MIN;
    private  Object UP_WX_MIN;
    private  Object UP_ALI_MIN;

    /**
     * opt returns null for missing keys, so every field is overwritten and keys absent from this
     * payload clear earlier values. A null argument changes nothing.
     */
    public void parseFromJson(JSONObject data){
        if(data!=null){
            WX_APP=data.opt("WX_APP");
            ALI_APP=data.opt("ALI_APP");
            ALI_MIN=data.opt("ALI_MIN");
            JKT_APP=data.opt("JKT_APP");
            UP_APP=data.opt("UP_APP");
            WX_MIN=data.opt("WX_MIN");
            UP_WX_MIN=data.opt("UP_WX_MIN");
            UP_ALI_MIN=data.opt("UP_ALI_MIN");
        }
    }

    public Object getALI_APP() {
        return ALI_APP;
    }

    public Object getJKT_APP() {
        return JKT_APP;
    }

    public Object getUP_APP() {
        return UP_APP;
    }

    public Object getWX_APP() {
        return WX_APP;
    }

    public void setALI_APP(Object ALI_APP) {
        this.ALI_APP = ALI_APP;
    }

    public void setALI_MIN(Object ALI_MIN) {
        this.ALI_MIN = ALI_MIN;
    }

    public void setJKT_APP(Object JKT_APP) {
        this.JKT_APP = JKT_APP;
    }

    public void setUP_ALI_MIN(Object UP_ALI_MIN) {
        this.UP_ALI_MIN = UP_ALI_MIN;
    }

    public void setUP_APP(Object UP_APP) {
        this.UP_APP = UP_APP;
    }

    public void setUP_WX_MIN(Object UP_WX_MIN) {
        this.UP_WX_MIN = UP_WX_MIN;
    }

    public void setWX_APP(Object WX_APP) {
        this.WX_APP = WX_APP;
    }

    public void setWX_MIN(Object WX_MIN) {
        this.WX_MIN = WX_MIN;
    }
}
