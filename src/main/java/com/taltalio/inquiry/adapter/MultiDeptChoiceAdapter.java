/*
 * Binds one row per department choice: the name from getSwitchName and a check mark whose
 * visibility follows isChecked.
 */
package com.taltalio.inquiry.adapter;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.adapter.recycler.RecyclerAdapter;
import com.taltalio.inquiry.bean.SwitchDeptEntity;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.List;

/**
 * 科室切换弹窗的一行：科室名，勾选的科室显示勾
 */
public class MultiDeptChoiceAdapter extends RecyclerAdapter<SwitchDeptEntity> {
    public MultiDeptChoiceAdapter(int layoutResId, List<SwitchDeptEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, SwitchDeptEntity data) {
        viewHolder.setText(R.id.tv_dept_name, data.getSwitchName());
        // Set on every bind, visible or not, so a recycled row never keeps the check mark of a
        // department it showed before.
        viewHolder.setVisible(R.id.iv_dept_checked, data.isChecked());
    }
}
