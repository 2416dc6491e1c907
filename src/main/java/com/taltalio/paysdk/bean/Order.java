/*
 * Gson target for the /cashier/info body, whose status CashierActivity compares with "SUCCESS" and
 * "ERROR". It is Serializable so IcbcWalletActivity can receive it as an extra.
 */
package com.taltalio.paysdk.bean;

import java.io.Serializable;

/**
 * @desc 收银台订单信息（/cashier/info），Gson 解析
 */
public class Order implements Serializable {
    private String status;
    private OrderCharge result;

    public String getStatus() {
        return status;
    }

    public OrderCharge getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "Order{" +
                "status='" + status + '\'' +
                ", result=" + result +
                '}';
    }
}
