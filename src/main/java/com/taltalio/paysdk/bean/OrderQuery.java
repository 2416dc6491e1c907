/*
 * Builds an order-query result from a JSON string or JSONObject, keeping the status text and
 * passing the nested result to OrderCharge to parse.
 */
package com.taltalio.paysdk.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * @desc 订单查询返回的业务数据实体
 */
public class OrderQuery implements Serializable {
    private OrderCharge result;
    private String status;

    /**
     * Null or any other input type leaves both fields untouched, and invalid JSON is only logged.
     */
    public void parse(Object data) {

        if (data != null) {
            try {
                JSONObject js=null;
                if (data instanceof String) {
                    js = new JSONObject((String) data);
                }else if(data instanceof JSONObject){
                    js= (JSONObject) data;
                }
                if(js!=null) {
                    // A missing key gives an empty string, not null.
                    status = js.optString("status");

                    // A new OrderCharge always replaces the old result, even when the payload
                    // lacks a result object; in that case it is passed null.
                    result = new OrderCharge();
                    result.parse(js.optJSONObject("result"));
                }
            } catch ( Exception e) {
                e.printStackTrace();
            }
        }
    }

    public OrderCharge getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public void setResult(OrderCharge result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "Order{" +
                "status='" + status + '\'' +
                ", result=" + result +
                '}';
    }
}
