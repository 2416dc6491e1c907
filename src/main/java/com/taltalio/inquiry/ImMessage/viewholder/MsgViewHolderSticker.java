/*
 * Draws a sticker message from the inquiry_im_item_sticker layout. inflateContentView finds the
 * image view once, and every bindContentView puts the same default drawable in it, whatever the
 * message contains. Taps on the card do nothing.
 */
package com.taltalio.inquiry.ImMessage.viewholder;

import android.widget.ImageView;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.uikit.business.session.viewholder.MsgViewHolderBase;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 贴图消息. StickerAttachment carries no field that names its picture, so the card shows the
 * layout's sticker picture.
 */
public class MsgViewHolderSticker extends MsgViewHolderBase {

    private ImageView mIvSticker;

    public MsgViewHolderSticker(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.inquiry_im_item_sticker;
    }

    @Override
    protected void inflateContentView() {
        mIvSticker = view.findViewById(R.id.message_item_sticker_image);
    }

    @Override
    protected void bindContentView() {
        // Relies on inflateContentView having set mIvSticker first; the drawable is fixed, so
        // every sticker looks alike.
        mIvSticker.setImageResource(R.drawable.inquiry_im_sticker_default);
    }

    @Override
    protected void onItemClick() {
    }
}
