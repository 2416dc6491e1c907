/*
 * Holds shared constants, here the consultType codes as two-digit strings, so they must be
 * compared with equals.
 */
package com.taltalio.inquiry.constant;

/**
 * 全局常量
 */
public class GlobalConstant {
    /**
     * 咨询类型（consultType）：01 图文咨询，02 视频咨询，03 图文复诊，04 视频复诊
     */
    public static final String ADVICE_IMAGE = "01";
    public static final String ADVICE_VIDEO = "02";
    public static final String READVICE_IMAGE = "03";
    public static final String READVICE_VIDEO = "04";
}
