/*
 * On tap, posts a request for the first page of up to 30 message templates. On error it shows the
 * returned message as a warning toast. On success it lists the templates in a popup, and the
 * picked item is written into the chat input through BaseMessageActivity.reeditMsg.
 */
package com.taltalio.inquiry.uikit.business.session.actions;

import android.content.Context;

import com.taltalio.inquiry.bean.InquiryOrder;
import com.taltalio.inquiry.bean.MsgTemplate;
import com.taltalio.inquiry.bean.XBaseResponse;
import com.taltalio.inquiry.constant.UrlConstant;
import com.taltalio.inquiry.dialog.MsgTemplateListPopupWindow;
import com.taltalio.inquiry.net.Callback;
import com.taltalio.inquiry.net.NetRequest;
import com.taltalio.inquiry.uikit.business.session.activity.BaseMessageActivity;
import com.taltalio.inquiry.weight.ToastUtils;

import java.util.TreeMap;

/**
 * 常用语：列出医生的消息模板，选中的放进聊天的输入框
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
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("pageNo", 1);
        params.put("rows", "30");
        NetRequest.doPostRequest(UrlConstant.MSG_TEMPLATE_LIST, params, new Callback() {
            @Override
            public void onError(String code, String msg) {
                ToastUtils.showWarn(context, msg);
            }

            @Override
            public void onResponse(XBaseResponse response) {
                MsgTemplateListPopupWindow popup = new MsgTemplateListPopupWindow(context);
                // The response param is cast to MsgTemplate, matching the MsgTemplate.class passed
                // to doPostRequest.
                popup.setNewData(((MsgTemplate) response.getParam()).getList());
                // getActivity() must be a BaseMessageActivity with a Container set, or the lookup
                // or cast fails when an item is picked.
                popup.setOnItemClickListener((data, position) -> ((BaseMessageActivity) getActivity()).reeditMsg(data.getContent()));
                popup.showPopupWindow();
            }
        }, false, MsgTemplate.class);
    }
}
