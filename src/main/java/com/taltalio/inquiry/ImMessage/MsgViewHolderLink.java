/*
 * Draws a patient description message: a line with name, sex and age, an optional description, and
 * a grid of images built from a comma-separated URL string. SessionHelper maps
 * PatientDescAttachment to this holder.
 */
package com.taltalio.inquiry.ImMessage;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.adapter.ImImageAdapter;
import com.taltalio.inquiry.uikit.business.session.viewholder.MsgViewHolderBase;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.taltalio.inquiry.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MsgViewHolderLink extends MsgViewHolderBase{
    private TextView mTvBaseInfo;
    private TextView mTvDesc;
    private GridView mGvImages;
    private PatientDescAttachment attachment;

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
        // The cast holds because SessionHelper maps only PatientDescAttachment to this holder.
        attachment = (PatientDescAttachment) message.getAttachment();
        // The fields are joined with two spaces and an age suffix; name "A", sex "M" and age "30"
        // give "A  M  30岁".
        setHtmlText(mTvBaseInfo,attachment.getName()+"  "+attachment.getSex()+"  "+attachment.getAge()+"岁");
        if (!StringUtil.isEmpty(attachment.getDesc())) {
            setHtmlText(mTvDesc,attachment.getDesc());
        } else {
            // Cleared explicitly so that a reused holder does not keep the previous message's
            // description.
            mTvDesc.setText("");
        }

        if (!StringUtil.isEmpty(attachment.getImageUrl())) {
            String[] list = attachment.getImageUrl().split(",");
            // split drops trailing empty strings, so "a.jpg,b.jpg" gives two images, while ","
            // gives an empty array and the grid is hidden.
            if (list.length > 0) {
                mGvImages.setVisibility(View.VISIBLE);
                List<String> imgList = new ArrayList<>();
                imgList.addAll(Arrays.asList(list));
                ImImageAdapter imageAdapter = new ImImageAdapter(context,imgList,R.layout.inquiry_item_im_desc_image);
                mGvImages.setAdapter(imageAdapter);
            }else {
                mGvImages.setVisibility(View.GONE);
            }
        }else  {
            mGvImages.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onItemClick() {

    }

    public MsgViewHolderLink(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }
}
