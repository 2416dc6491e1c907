/*
 * Builds a popup list of message templates below or above an input anchor and colors the first
 * match of the typed key in each entry. A tap reports that template's content and position. Only
 * one PopupWindow field is kept, and each build dismisses the previous popup first, so at most one
 * is showing. isShowing and dismiss act on that one popup.
 */
package com.taltalio.inquiry.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.bean.MsgTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息模板联想弹窗：在输入栏上方（或下方）列出搜到的模板，输入的关键字高亮，点选后回调模板内容
 */
public class PopWindowUtil {
    private PopupWindow mPopupWindow;

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 弹窗宽度为 anchor 宽度减去左右的 left、right（像素）；showDown 为 false 时显示在 anchor 上方
     */
    public void initPopuptWindowList(Context context, View anchor, boolean showDown, String key, final HandlerItemCallBack2 callBack,
                                     int left, int right, final ArrayList<MsgTemplate.ListBean> list) {
        dismiss();
        View view = LayoutInflater.from(context).inflate(R.layout.inquiry_pop_msg_template, null);
        ListView listView = view.findViewById(R.id.lv_msg_template);
        List<CharSequence> items = new ArrayList<>();
        for (MsgTemplate.ListBean bean : list) {
            SpannableString text = new SpannableString(bean.getContent());
            // Only the first occurrence is colored; entries that lack the key are still listed,
            // just uncolored.
            int start = bean.getContent().indexOf(key);
            if (start >= 0) {
                text.setSpan(new ForegroundColorSpan(Color.parseColor("#2A56C6")), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            items.add(text);
        }
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        // The list has no header rows, so the clicked position indexes the template list directly.
        listView.setOnItemClickListener((parent, item, position, id) -> {
            // Dismissing before the callback means a popup that the callback opens through this
            // same object is not closed right after it appears.
            dismiss();
            callBack.handle(list.get(position).getContent(), position);
        });
        // 不抢焦点，键盘留在输入框
        mPopupWindow = new PopupWindow(view, anchor.getWidth() - left - right, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (showDown) {
            mPopupWindow.showAsDropDown(anchor, left, 0);
        } else {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            // With bottom gravity, y counts up from the window bottom, so root height minus the
            // anchor's top puts the popup's bottom edge on the anchor's top: root 1920 and anchor
            // top 1500 give y 420.
            mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.START, location[0] + left,
                    anchor.getRootView().getHeight() - location[1]);
        }
    }

    public interface HandlerItemCallBack2 {
        void handle(String content, int position);
    }
}
