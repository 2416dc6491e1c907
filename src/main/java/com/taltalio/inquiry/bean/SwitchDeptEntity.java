/*
 * Pairs a department the doctor can switch to with its tick state in the department picker dialog.
 */
package com.taltalio.inquiry.bean;

/**
 * 医生可切换的科室；checked 为科室选择弹窗中的勾选状态
 */
public class SwitchDeptEntity {
    private String switchId;
    private String switchName;
    /**
     * Starts false, so a freshly decoded entry shows unticked unless its data carries a checked
     * value.
     */
    private boolean checked;

    public String getSwitchId() {
        return switchId;
    }

    public void setSwitchId(String switchId) {
        this.switchId = switchId;
    }

    public String getSwitchName() {
        return switchName;
    }

    public void setSwitchName(String switchName) {
        this.switchName = switchName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
