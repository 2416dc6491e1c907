/*
 * Shows a popup with a list of departments in which one entry at a time is checked, and tells a
 * listener about each pick. setDatas must be called before any tap, because it keeps the caller's
 * list and builds a new adapter over it with this class as the click handler. A tap clears every
 * checked flag, checks the tapped entry, refreshes the list and calls the listener. This class
 * dismisses the popup only from the close icon, so it stays open after a pick.
 */
package com.taltalio.inquiry.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.adapter.MultiDeptChoiceAdapter;
import com.taltalio.inquiry.bean.SwitchDeptEntity;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class MultiDeptChoiceDialog extends BasePopupWindow implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener {
    private RecyclerView deptSummary;
    private List<SwitchDeptEntity> switchDeptEntities;
    private OnItemClickListener mOnItemClickListener;

    public MultiDeptChoiceDialog(Context context) {
        super(context);
        doInit();
    }

    private void doInit() {
        // The close icon uses this class's onClick, whose only action is to dismiss the popup.
        findViewById(R.id.iv_close_dialog).setOnClickListener(this);
        deptSummary = (RecyclerView) findViewById(R.id.rv_dept_summary);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.inquiry_pop_choice_dept_list);
    }

    public interface OnItemClickListener {
        void onMultiDeptItemClick(SwitchDeptEntity entity);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The flags are changed on the caller's own entry objects, so the caller sees the new
        // selection too. For example, with A checked and B and C unchecked, a tap at position 2
        // first clears A and then checks C, which leaves only C checked.
        for (SwitchDeptEntity entity : switchDeptEntities) {
            if (entity.isChecked()) {
                entity.setChecked(false);
            }
        }
        SwitchDeptEntity mSwitchDeptEntity = switchDeptEntities.get(position);
        mSwitchDeptEntity.setChecked(true);
        // 更新勾选状态
        adapter.notifyDataSetChanged();
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onMultiDeptItemClick(mSwitchDeptEntity);

        }
    }

    public void setDatas(List<SwitchDeptEntity> infos) {
        // The list is kept by reference. Each call creates a fresh adapter that replaces any
        // earlier one on the RecyclerView.
        switchDeptEntities = infos;
        BaseQuickAdapter<SwitchDeptEntity, BaseViewHolder> mMultiDeptChoiceAdapter = new MultiDeptChoiceAdapter(R.layout.inquiry_item_multi_dept_choice,
                switchDeptEntities);
        deptSummary.setAdapter(mMultiDeptChoiceAdapter);
        mMultiDeptChoiceAdapter.setOnItemClickListener(this);
    }

}
