/*
 * Shows a list of departments. When a search key is set, each character of a department name that
 * appears anywhere in the key is colored.
 */
package com.taltalio.inquiry.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.bean.Depart;
import com.taltalio.inquiry.utils.StringUtil;

import java.util.List;

public class DepartAdapter extends CommonAdapter<Depart> {
    /**
     * The search key, set through this public field or setKey. Neither way refreshes the list.
     */
    public String key;

    public DepartAdapter(Context context, List<Depart> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected void convert(ViewHolder viewHolder, Depart depart, int position) {
        // Without a key, or with an empty name, the name is set as plain text.
        if (StringUtil.isEmpty(key) || StringUtil.isEmpty(depart.getDeptName())) {
            viewHolder.setText(R.id.tv_name, depart.getDeptName());
        } else {
            // 高亮科室名中出现在搜索关键字里的字符
            TextView name = (TextView) viewHolder.getView(R.id.tv_name);
            SpannableStringBuilder builder = new SpannableStringBuilder(depart.getDeptName());
            // Each char is tested alone and order does not matter. For the name ABC and the key
            // CA, A and C get a span and B does not. A character outside the Basic Multilingual
            // Plane is tested as two separate halves.
            for (int i = 0; i < depart.getDeptName().length(); i++) {
                if (key.contains(depart.getDeptName().substring(i, i + 1))) {
                    ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.parseColor(""));
                    builder.setSpan(greenSpan, i, i + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
            name.setText(builder);
        }

    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
