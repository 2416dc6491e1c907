/*
 * Shows a bottom-anchored dialog, 70% of the screen tall, with a grid of Schedule items, and
 * reports the one the user picks. The constructor builds the window and the grid once. setData
 * then refills the single mDatas list that the adapter reads and refreshes the grid, setTitle
 * updates the header, and setOnSelectListener registers who receives the pick. Only items whose
 * status is "1" can be picked, and picking one closes the dialog before the listener runs.
 */
package com.taltalio.inquiry.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.adapter.ScheduleAdapter;
import com.taltalio.inquiry.bean.Schedule;
import com.taltalio.inquiry.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ChangeScheduleDialog extends BaseDialog {
    private GridView mListView;
    private TextView mTvTitle;
    OnSelectListener onSelectListener;
    /**
     * Kept as one list instance for the dialog's whole life. setData clears and refills it in
     * place and then tells the adapter to refresh.
     */
    List<Schedule> mDatas = new ArrayList<>();
    String mTitle;
    ScheduleAdapter mAdapter;


    public ChangeScheduleDialog(Context context) {
        this(context, 0);
    }

    public ChangeScheduleDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public void initView() {
        // requestWindowFeature has to run before setContentView, because Android throws if a
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFeatureDrawableAlpha(0, 0);
        setContentView(R.layout.inquiry_dialog_change_schedule);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // The height is 70% of the display height in pixels, truncated to an int. For example, a
        // 1920 px tall screen gives 1344 px.
        getWindow().getAttributes().height = (int) (dm.heightPixels * 0.7);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(Color.parseColor("#00000000"));
        getWindow().setBackgroundDrawable(gd);
        getWindow().setDimAmount(0.5f);
        mTvTitle = findViewById(R.id.tv_title);
        // When this runs from the constructor, mTitle is still null, so the layout's own title
        // stays until setTitle is called.
        if (!StringUtil.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        }
        mListView =  findViewById(R.id.lv_list);
        mAdapter = new ScheduleAdapter(getContext(), mDatas, R.layout.inquiry_item_schedule_list);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only schedules with status "1" react. A tap on any other item does nothing and
                // leaves the dialog open. For a selectable item, the dialog is dismissed first and
                // the listener is told afterwards.
                if ("1".equals(mDatas.get(position).getStatus())) {
                    dismiss();
                    if (onSelectListener != null) {
                        onSelectListener.onSelece(mDatas.get(position));
                    }
                }
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public ChangeScheduleDialog setData(List<Schedule> datas) {
        if (mDatas != null) {
            mDatas.clear();
            // datas must not be null, because ArrayList.addAll throws on a null collection. The
            // element references are copied, so later adds or removes on the caller's list are not
            // seen here.
            mDatas.addAll(datas);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        return this;
    }

    public ChangeScheduleDialog setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
        return this;
    }

    public ChangeScheduleDialog setTitle(String title) {
        // Stores the title and, since the view already exists after construction, shows it at
        // once. It returns this so calls can be chained.
        mTitle = title;
        if (mTvTitle != null) {
            mTvTitle.setText(mTitle);
        }
        return this;
    }

    public interface OnSelectListener {
        void onSelece(Schedule schedule);
    }
}
