/*
 * Renders a consultation-ended card. For patients it offers continue and end buttons wired to the
 * adapter's event listener; for doctors it shows only the tip line. bindContentView decides each
 * button's visibility and enabled state from four inputs: the user role, the adapter's current
 * order id, the adapter's current order status, and whether this message is the newest item in the
 * adapter's data. Click listeners are reassigned on every patient bind, so they call through the
 * adapter the holder currently belongs to.
 */
package com.taltalio.inquiry.ImMessage.viewholder;

import android.view.View;
import android.widget.TextView;

import com.taltalio.inquiry.ImMessage.attachment.DoctorEndAttachment;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.uikit.business.session.viewholder.MsgViewHolderBase;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.taltalio.inquiry.utils.StringUtil;
import com.taltalio.inquiry.utils.UserHelper;

public class DoctorEndHolder extends MsgViewHolderBase {

    private TextView mTvMessage;
    private TextView mTvTitle;
    private TextView mBtnLeft;
    private TextView mBtnRight;
    private TextView mTvTipMessage;


    private DoctorEndAttachment attachment;


    @Override
    protected void bindContentView() {
        attachment = (DoctorEndAttachment) message.getAttachment();
        if (!StringUtil.isEmpty(attachment.getTitle())) {
            setHtmlText(mTvTitle,attachment.getTitle());
        } else {
            mTvTitle.setText("");
        }
        mTvTipMessage.setText("");
        if (!StringUtil.isEmpty(attachment.getText())) {
            setHtmlText(mTvMessage,attachment.getText());
        } else {
            mTvMessage.setText("");
        }
        // Doctors see the tip line and neither button. The enabled state is not touched in this
        // branch because both buttons are hidden.
        if (UserHelper.getInstance().isDoctor()) {
            mTvTipMessage.setVisibility(View.VISIBLE);
            mBtnLeft.setVisibility(View.GONE);
            mBtnRight.setVisibility(View.GONE);
        } else {

            String orderNo = getMsgAdapter().getOrderId();
            String currentOrderStatus = getMsgAdapter().getCurrentOrderStatus();

            // Buttons become active only for the order the adapter is showing, only while its
            // status equals the code 03, and only on the last message. For example, with three
            // messages, an end card at index 1 gets disabled buttons and one at index 2 gets
            // enabled ones. The check uses ==, so it requires the very same message object.
            if(orderNo.equals(attachment.getOrderNo()) && "03".equals(currentOrderStatus)){
                //判断最后一条消息是否为这条记录
                if (getMsgAdapter().getData().get((getMsgAdapter().getData().size()-1)) == message){
                    mBtnRight.setEnabled(true);
                    mBtnLeft.setEnabled(true);
                }else{
                    mBtnRight.setEnabled(false);
                    mBtnLeft.setEnabled(false);
                }

                mBtnLeft.setVisibility(View.VISIBLE);
                mBtnRight.setText("");
            }else {

                // For another order or status, the continue button is hidden, and the end button
                // stays visible but disabled.
                mBtnLeft.setVisibility(View.GONE);
                mBtnRight.setText("");
                mBtnRight.setEnabled(false);
                mBtnLeft.setEnabled(false);
            }

            // Placed after the branch because both patient cases show the end button and hide the
            // tip line.
            mTvTipMessage.setVisibility(View.GONE);
            mBtnRight.setVisibility(View.VISIBLE);

            // These listeners replace those set on earlier binds: the left button asks the
            // adapter's listener to continue the inquiry, and the right one asks it to end it.
            mBtnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getMsgAdapter().getEventListener().onPatientContinueInquiry();
                }
            });

            mBtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getMsgAdapter().getEventListener().onPatientEndInquiry();
                }
            });


        }
    }

    @Override
    protected void inflateContentView() {
        mTvMessage = view.findViewById(R.id.tv_message);
        mTvTitle = view.findViewById(R.id.tv_title);
        mBtnLeft = view.findViewById(R.id.btn_left);
        mBtnRight = view.findViewById(R.id.btn_right);
        mTvTipMessage = view.findViewById(R.id.tv_tip_message);
    }

    @Override
    protected void onItemClick() {

    }

    @Override
    protected int getContentResId() {
        return R.layout.inquiry_im_item_message_select;
    }


    public DoctorEndHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }
}
