/*
 * Binds the rows of the template pop-up with each template's name and content only. Unlike
 * MsgTemplateAdapter, it tags no views and registers no button clicks.
 */
package com.taltalio.inquiry.adapter;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.adapter.recycler.RecyclerAdapter;
import com.taltalio.inquiry.bean.MsgTemplate;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.List;

/**
 * 消息模板弹窗的一行：名称和内容
 */
public class MsgTemplatePopAdapter extends RecyclerAdapter<MsgTemplate.ListBean> {
    public MsgTemplatePopAdapter(int layoutResId, List<MsgTemplate.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, MsgTemplate.ListBean data) {
        // Both texts are set on every bind, so a recycled row never keeps an older template's name
        // or content.
        viewHolder.setText(R.id.tv_template_name, data.getName());
        viewHolder.setText(R.id.tv_template_content, data.getContent());
    }
}
