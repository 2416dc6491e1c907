/*
 * String helpers; isEmpty counts only null and zero-length strings as empty, so a string of spaces
 * is not empty.
 */
package com.taltalio.inquiry.utils;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * null 或空串
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 性别代码的说明，与 InquiryOrder.getUserSexTxt 相同
     */
    public static String getSexDesc(String sex) {
        return "1".equals(sex) ? "" : "";
    }
}
