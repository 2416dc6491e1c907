package com.taltalio.inquiry.bean;

/**
 * IM 消息列表项：即 /consult/getConsultList 返回的问诊订单
 */
public class MessageIm extends InquiryOrder {
}
