// Stand-in for com.netease.nimlib.sdk.msg.constant.QueryDirectionEnum of the NetEase IM SDK: which side of the anchor a history query reads.
package com.netease.nimlib.sdk.msg.constant;

public enum QueryDirectionEnum {
    QUERY_OLD, QUERY_NEW
}
