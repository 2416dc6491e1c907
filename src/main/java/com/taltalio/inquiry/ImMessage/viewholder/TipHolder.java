/*
 * Shows tip and notification messages as a single label. For tip-type messages from the current
 * account that contain the marker, the tail of the label becomes tappable and passes the message's
 * revokeMsg text to the activity's reeditMsg. Messages of other types are read through a
 * TipAttachment. RevoMsgClick finds the message through the label's tag, which bindContentView
 * sets before setting the text.
 */
package com.taltalio.inquiry.ImMessage.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.taltalio.inquiry.ImMessage.attachment.TipAttachment;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.uikit.business.session.activity.BaseMessageActivity;
import com.taltalio.inquiry.uikit.business.session.viewholder.MsgViewHolderBase;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.taltalio.inquiry.uikit.impl.NimUIKitImpl;
import com.taltalio.inquiry.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 自定义通知消息项
 */
public class TipHolder extends MsgViewHolderBase {

    private TextView mTvContent;

    private TipAttachment attachment;

    public TipHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.inquiry_im_item_tip;
    }

    @Override
    protected void inflateContentView() {
        mTvContent = view.findViewById(R.id.message_item_notification_label);
    }

    @Override
    protected void bindContentView() {


        MsgTypeEnum msgTypeEnum = message.getMsgType();
        String content = message.getContent();


        if(msgTypeEnum == MsgTypeEnum.tip){
            // Both conditions must hold, so content from another account is shown as plain text
            // even when it contains the marker.
            if (content.contains("") && message.getFromAccount().equals(NimUIKitImpl.getAccount())){
                SpannableStringBuilder ssb = new SpannableStringBuilder(content);
                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor(""));
                RevoMsgClick revoMsgClick = new RevoMsgClick (context);
                // Both spans run from the first occurrence of the marker to the end of the
                // content.
                int selectionStart = content.indexOf("");
                int selectionEnd = content.length();
                ssb.setSpan(fcs, selectionStart, selectionEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.setSpan(revoMsgClick, selectionStart, selectionEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // The tag is how RevoMsgClick finds the message, since the span holds only a
                // context.
                mTvContent.setTag(message);
                // Without LinkMovementMethod a TextView does not deliver clicks to a
                // ClickableSpan.
                mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
                mTvContent.setText(ssb);
            }else{
                mTvContent.setText(message.getContent());
            }
        }else{
            attachment = (TipAttachment) message.getAttachment();

            // The message's own content takes priority over the attachment content. When both are
            // empty, the label is cleared.
            if(!StringUtil.isEmpty(content)){
                setHtmlText(mTvContent, content);
            }else if(!StringUtil.isEmpty(attachment.getContent())){
                setHtmlText(mTvContent, attachment.getContent());
            }else{
                mTvContent.setText("");
            }
        }
    }

    @Override
    protected void onItemClick() {

    }

    private static class RevoMsgClick extends ClickableSpan{
        /**
         * The reference is weak, so the span, which lives in the label's text, does not keep the
         * context from being garbage-collected.
         */
        private WeakReference contextReference;
        public RevoMsgClick(Context context){
            contextReference = new WeakReference(context);
        }
        @Override
        public void onClick(View widget) {
            // A click is dropped if the context is gone, is not a BaseMessageActivity, or the
            // message has no remote extension.
            if(contextReference.get() != null && contextReference.get() instanceof BaseMessageActivity){
                BaseMessageActivity messageActivity = (BaseMessageActivity) contextReference.get();
                IMMessage message = (IMMessage)widget.getTag();
                Map<String,Object> extension = message.getRemoteExtension();
                if(extension != null){
                    // String.valueOf turns a missing revokeMsg entry into the text "null", which
                    // is then passed on.
                    String msgTxt = String.valueOf(extension.get("revokeMsg"));
                    messageActivity.reeditMsg(msgTxt);
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // This replaces ClickableSpan's default underline, keeping only the paint's link
            // colour.
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }
}
