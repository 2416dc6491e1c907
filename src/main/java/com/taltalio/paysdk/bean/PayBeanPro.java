/*
 * Holds a pay response parsed from a JSON string or JSONObject: the status text plus a PayBean
 * built from the nested result object. clear empties both fields so the instance can be reused.
 */
package com.taltalio.paysdk.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 支付返回的业务数据的实体
 */
public class PayBeanPro implements Serializable {

   private PayBean result;
   private String status;
   public void clear(){
       result=null;
       status=null;
   }
    /**
     * Null or other input types leave the fields as they were. Only JSONException is caught and
     * logged, so any other exception reaches the caller.
     */
    public void parseFromJson(Object data) {
        try {
            JSONObject js=null;
            if (data instanceof String) {
                js = new JSONObject((String) data);
            }else if(data instanceof JSONObject){
                js= (JSONObject) data;
            }
            if(js!=null) {
                status = js.optString("status");

                // A new PayBean is created even when the result key is absent, and it is handed
                // null.
                result = new PayBean();
                result.parseFromJson(js.optJSONObject("result"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public PayBean getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public void setResult(PayBean result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "PayBeanPro{" +
                "result=" + result +
                ", status='" + status + '\'' +
                '}';
    }
}
