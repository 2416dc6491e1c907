package com.taltalio.inquiry.uikit.business.session.actions;

import android.content.Context;

import com.taltalio.inquiry.activity.MsgTemplateListActivity;
import com.taltalio.inquiry.bean.InquiryOrder;

/**
 * 常用语：打开医生的消息模板列表
 */
public class MsgTemplateAction extends BaseAction {

    private final InquiryOrder inquiryOrder;

    private final transient Context context;

    public MsgTemplateAction(InquiryOrder inquiryOrder, Context context) {
        super(0, "常用语");
        this.inquiryOrder = inquiryOrder;
        this.context = context;
    }

    @Override
    public void onClick() {
        context.startActivity(MsgTemplateListActivity.getIntent(context));
    }
}
