/*
 * Binds each message template row with its name and content, and wires the edit and delete buttons
 * so a click handler can tell which template was tapped.
 */
package com.taltalio.inquiry.adapter;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.adapter.recycler.RecyclerAdapter;
import com.taltalio.inquiry.bean.MsgTemplate;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.List;

/**
 * 消息模板列表：名称、内容，编辑与删除按钮带上该模板
 */
public class MsgTemplateAdapter extends RecyclerAdapter<MsgTemplate.ListBean> {
    public MsgTemplateAdapter(int layoutResId, List<MsgTemplate.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, MsgTemplate.ListBean data) {
        viewHolder.setText(R.id.tv_template_name, data.getName());
        viewHolder.setText(R.id.tv_template_content, data.getContent());
        // Tagging both buttons with the row's bean lets a handler read the template from the
        // clicked view itself, instead of looking it up by position.
        viewHolder.getView(R.id.tv_template_edit).setTag(data);
        viewHolder.getView(R.id.tv_template_del).setTag(data);
        viewHolder.addOnClickListener(R.id.tv_template_edit);
        viewHolder.addOnClickListener(R.id.tv_template_del);
    }
}
