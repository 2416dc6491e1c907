/*
 * A lazily created single instance that loads images into ImageViews through Glide, bound to the
 * application context.
 */
package com.taltalio.inquiry.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载（Glide）
 */
public class ImageLoad {
    /**
     * Created by the first getInstance call; later calls ignore their context argument.
     */
    private static ImageLoad sInstance;
    private final Context mContext;

    private ImageLoad(Context context) {
        mContext = context.getApplicationContext();
    }

    public static ImageLoad getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImageLoad(context);
        }
        return sInstance;
    }

    /**
     * 加载中和加载失败都显示 placeholderRes
     */
    public void display(ImageView imageView, String url, int placeholderRes) {
        // Glide with the application context ties the request to the application's lifecycle
        // rather than to the screen holding the ImageView.
        Glide.with(mContext).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }
}
