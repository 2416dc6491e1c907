/*
 * Shows a transparent-background popup with an online option and an offline option. Clicks on
 * either option go to its listener, which receives the popup itself. setBtnState marks exactly one
 * option as selected.
 */
package com.taltalio.inquiry.weight;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.taltalio.inquiry.R;

import razerdp.basepopup.BasePopupWindow;

public class OnlineStatePopup extends BasePopupWindow {
    private TextView onLineStateTv, offLineStateTv;
    private ClickListener mOnLineClick;
    private ClickListener mOutLineClick;

    public OnlineStatePopup(Context context) {
        super(context);
        // The views are looked up right after super(context), so the layout from
        // onCreateContentView must already be attached by this point.
        setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        onLineStateTv = (TextView) findViewById(R.id.state_online_tv);
        offLineStateTv = (TextView) findViewById(R.id.state_offline_tv);
        onLineStateTv.setOnClickListener(view -> onOnlineStateClicked(view));
        offLineStateTv.setOnClickListener(view -> onOfflineStateClicked(view));
    }

    private void onOnlineStateClicked(View view) {
        // The listener is read when the click happens, so it may be set after construction. A null
        // listener makes the click do nothing.
        if (mOnLineClick != null)
            mOnLineClick.onClick(this);
    }

    private void onOfflineStateClicked(View view) {
        if (mOutLineClick != null)
            mOutLineClick.onClick(this);
    }

    /**
     * One option is always selected and the other cleared, so selector styles on the two text
     * views show the current state.
     */
    public void setBtnState(boolean isOnline) {
        if (isOnline) {
            onLineStateTv.setSelected(true);
            offLineStateTv.setSelected(false);
        } else {
            onLineStateTv.setSelected(false);
            offLineStateTv.setSelected(true);
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.inquiry_layout_online_state_pop);
    }

    public void setOnLineClick(ClickListener listener) {
        mOnLineClick = listener;
    }

    public void setOutLineClick(ClickListener listener) {
        mOutLineClick = listener;
    }

    public interface ClickListener {
        void onClick(BasePopupWindow popupWindow);
    }
}
