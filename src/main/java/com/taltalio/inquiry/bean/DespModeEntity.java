/*
 * Holds one string setting. It is compared as text, so a null mode simply differs from "1".
 */
package com.taltalio.inquiry.bean;

/**
 * 基础配置：mode 为 "1" 时不显示科室名
 */
public class DespModeEntity {
    private String mode;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
