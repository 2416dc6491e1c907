/*
 * Loads images into ImageViews with Glide, using one drawable resource both while loading and when
 * loading fails.
 */
package com.taltalio.inquiry.uikit.common.media.imagepicker.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taltalio.inquiry.utils.HeadUtil;

/**
 * Glide 加载图片
 */
public class GlideImageLoader {

    /**
     * 按地址加载，加载中和失败都显示 errorRes
     */
    public static void displayByUrl(ImageView imageView, String url, int errorRes) {
        // errorRes also serves as the placeholder, so a failed load looks the same as one still in
        // progress.
        Glide.with(imageView.getContext()).load(url).placeholder(errorRes).error(errorRes).into(imageView);
    }

    /**
     * 头像：没有地址或加载失败时显示按性别的默认头像
     */
    public static void loadDefaultAvatar(Context context, String sex, String url, ImageView imageView) {
        // The resource chosen by HeadUtil from sex is shown while loading and when the load fails.
        int defaultRes = HeadUtil.getDoctortDefaultHeadBySex(sex);
        Glide.with(context).load(url).placeholder(defaultRes).error(defaultRes).into(imageView);
    }
}
