/*
 * Builds a centered, single-line title TextView at 18sp whose overflowing text ends in an
 * ellipsis.
 */
package com.taltalio.inquiry.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * 标题栏中间的标题
 */
public class TitleMiddlerViewUtil {

    public static TextView createTextView(Context context, String title, int colorRes) {
        TextView textView = new TextView(context);
        textView.setText(title);
        // colorRes is a color resource id that ContextCompat resolves, not a raw color value; an
        // unknown id throws Resources.NotFoundException.
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }
}
