/*
 * Shows a popup list of message templates and hands the tapped template, with its position, to a
 * listener after the popup closes. The constructor binds an initially empty adapter to the
 * RecyclerView found in the layout that onCreateContentView supplies. setNewData replaces the
 * shown list, and addData appends to it.
 */
package com.taltalio.inquiry.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.adapter.MsgTemplatePopAdapter;
import com.taltalio.inquiry.bean.MsgTemplate;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class MsgTemplateListPopupWindow extends BasePopupWindow {

    private MsgTemplatePopAdapter mTemplateAdapter;
    private RecyclerView rvTemplates;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(MsgTemplate.ListBean data, int position);
    }

    public MsgTemplateListPopupWindow(Context context) {
        super(context);
        // The views are looked up right after super(context) returns, inside the layout created by
        // onCreateContentView.
        rvTemplates = (RecyclerView) findViewById(R.id.pop_rv_msg_template);
        mTemplateAdapter = new MsgTemplatePopAdapter(R.layout.inquiry_item_msg_template_pop, new ArrayList<>());
        rvTemplates.setAdapter(mTemplateAdapter);
        mTemplateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dismiss();
                if (mOnItemClickListener != null) {
                    // The template is read from the adapter at the tapped position, so it is the
                    // item that was shown there. The popup has already been dismissed by now.
                    mOnItemClickListener.onItemClick(mTemplateAdapter.getItem(position), position);
                }
            }
        });
        setBackground(0);
        // The popup does not take focus, so key input keeps going to the window underneath it.
        getPopupWindow().setFocusable(false);
    }

    public void addData(List<MsgTemplate.ListBean> data) {
        if (mTemplateAdapter != null) {
            mTemplateAdapter.addData(data);
        }
    }

    /**
     * Replaces everything shown, whereas addData appends new items after the ones already there.
     */
    public void setNewData(List<MsgTemplate.ListBean> data) {
        if (mTemplateAdapter != null) {
            mTemplateAdapter.setNewData(data);
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popwindow_msg_template);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}
