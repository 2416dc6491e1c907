/*
 * On tap, runs the Runnable given by the chat screen, which must be non-null.
 */
package com.taltalio.inquiry.uikit.business.session.actions;

/**
 * 医嘱：打开病历或开处方，由聊天界面决定
 */
public class DoctorAdviceAction extends BaseAction {

    private final transient Runnable onAdvice;

    public DoctorAdviceAction(Runnable onAdvice) {
        super(0, "医嘱");
        this.onAdvice = onAdvice;
    }

    @Override
    public void onClick() {
        onAdvice.run();
    }
}
