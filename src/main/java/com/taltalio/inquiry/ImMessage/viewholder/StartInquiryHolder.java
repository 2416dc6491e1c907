/*
 * Renders the message that starts an inquiry: a patient line, the symptom description and an
 * optional grid of image thumbnails. bindContentView fills the text views, then either hides the
 * grid or gives it a new ImImageAdapter over the image URLs plus a click listener. Tapping a
 * thumbnail starts ShowImageActivity with the URL list and the tapped position. Tapping elsewhere
 * on the card does nothing.
 */
package com.taltalio.inquiry.ImMessage.viewholder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.taltalio.inquiry.ImMessage.attachment.StartInquaryAttachment;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.activity.ShowImageActivity;
import com.taltalio.inquiry.adapter.ImImageAdapter;
import com.taltalio.inquiry.uikit.business.session.viewholder.MsgViewHolderBase;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.taltalio.inquiry.utils.StringUtil;

import java.util.ArrayList;

/**
 * 开始问诊的holder
 */

public class StartInquiryHolder extends MsgViewHolderBase {
    private TextView mTvBaseInfo, mTvDesc;

    private GridView mGvImages;

    private StartInquaryAttachment attachment;
    public StartInquiryHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.inquiry_im_link_image;
    }

    @Override
    protected void inflateContentView() {
        mTvBaseInfo = view.findViewById(R.id.tv_baseinfo);
        mTvDesc = view.findViewById(R.id.tv_desc);
        mGvImages = view.findViewById(R.id.gv_images);
    }

    @Override
    protected void bindContentView() {
        attachment = (StartInquaryAttachment) message.getAttachment();
        setHtmlText(mTvBaseInfo, attachment.getPatientName() + "  " + attachment.getSex() + "  "
                + attachment.getAge() + "");

        if (!StringUtil.isEmpty(attachment.getSymptomDesc())) {
            setHtmlText(mTvDesc, attachment.getSymptomDesc());
        } else {
            mTvDesc.setText("");
        }

        // A null or empty image list hides the grid, so a reused holder does not show images from
        // the previous message.
        if (attachment.getImgurl() != null
                && attachment.getImgurl().size() > 0) {
            mGvImages.setVisibility(View.VISIBLE);
            // A new adapter and listener are set on every bind, so the grid shows only the current
            // attachment's images.
            ImImageAdapter imageAdapter = new ImImageAdapter(context,
                    attachment.getImgurl(),
                    R.layout.inquiry_item_im_desc_image);
            mGvImages.setAdapter(imageAdapter);
            mGvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Intent intent = new Intent(context, ShowImageActivity.class);
                    Bundle bundle = new Bundle();
                    // putStringArrayList needs an ArrayList, so the URLs are copied into one. The
                    // listener reads the attachment field when tapped, which holds the attachment
                    // from the latest bind.
                    ArrayList<String> imageInfo = new ArrayList<String>();
                    imageInfo.addAll(attachment.getImgurl());
                    bundle.putStringArrayList("list_image", imageInfo);
                    // The tapped position becomes the start index. For example, tapping the third
                    // of four thumbnails sends index 2 with all four URLs.
                    bundle.putInt("index", position);
                    // The Bundle is sent as the "bundle" extra, so the receiving activity must
                    // unwrap that key before reading list_image and index.
                    intent.putExtra("bundle", bundle);
                    context.startActivity(intent);
                }
            });
        }
        else{
            mGvImages.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onItemClick() {

    }
}
