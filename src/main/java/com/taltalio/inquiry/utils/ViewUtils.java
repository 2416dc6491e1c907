/*
 * Small view helpers for unread counters and arrow rotation.
 */
package com.taltalio.inquiry.utils;

import android.view.View;
import android.widget.TextView;

/**
 * 视图工具
 */
public class ViewUtils {

    /**
     * 未读数大于 0 时显示数字，否则隐藏
     */
    public static void showUnReadDot(TextView textView, int count) {
        // Zero and negative counts both hide the view with GONE, which also frees its layout
        // space.
        if (count > 0) {
            textView.setText(String.valueOf(count));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 箭头转到 degree 度
     */
    public static void rotateArrow(View view, int degree) {
        // Sets an absolute angle, so calling with 180 twice leaves the arrow at 180.
        view.setRotation(degree);
    }
}
