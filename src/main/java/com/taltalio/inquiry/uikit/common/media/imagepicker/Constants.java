package com.taltalio.inquiry.uikit.common.media.imagepicker;

/**
 * 订单状态（status），见 InquiryOrder.getStatusText
 */
public class Constants {
    /**
     * 全部订单：后台按不过滤状态处理
     */
    public static final String ORDER_STATUS_ALL = "all";
    /**
     * 待支付
     */
    public static final String ORDER_STATUS_UN_SETTLE = "00";
    /**
     * 待接诊
     */
    public static final String ORDER_STATUS_WAITTING_ACCEPT = "01";
    /**
     * 问诊中
     */
    public static final String ORDER_STATUS_CONSULTING = "03";
    /**
     * 已完成
     */
    public static final String ORDER_STATUS_FINISHED = "04";
    /**
     * 已取消
     */
    public static final String ORDER_STATUS_CANCEL = "05";
    /**
     * 已预约
     */
    public static final String ORDER_STATUS_BOOKED = "11";
}
