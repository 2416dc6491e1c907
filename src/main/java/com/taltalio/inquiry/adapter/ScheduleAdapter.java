/*
 * Binds each Schedule into a list row through the CommonAdapter's convert callback. It writes the
 * date, a start-end time range and a status-dependent look into views reached through the
 * ViewHolder. The two time strings are reshaped from a four-character form into a colon-separated
 * text, and the status field picks one of three styling branches.
 */
package com.taltalio.inquiry.adapter;

import android.content.Context;
import android.graphics.Color;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.bean.Schedule;
import com.taltalio.inquiry.uikit.common.util.sys.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ScheduleAdapter extends CommonAdapter<Schedule> {

    public ScheduleAdapter(Context context, List<Schedule> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, Schedule schedule, int position) {
        //日期
        Date date = TimeUtil.getDateFromFormatString(schedule.getResDate());
        //开始时刻
        String resTimeIntervalStart = schedule.getResTimeIntervalStart();
        // A value with more than three characters is split after its second character and joined
        // with a colon, so "0830" becomes "08:30" and any characters after the fourth are dropped.
        // A null value becomes "", and a shorter value such as "830" is kept as is.
        resTimeIntervalStart = null != resTimeIntervalStart && schedule.getResTimeIntervalStart().length() > 3 ? schedule.getResTimeIntervalStart().substring(0, 2) + ":" + schedule.getResTimeIntervalStart().substring(2, 4) : null == schedule.getResTimeIntervalStart() ? "" : schedule.getResTimeIntervalStart();
        //结束时刻
        String resTimeIntervalEnd = null != schedule.getResTimeIntervalEnd() && schedule.getResTimeIntervalEnd().length() > 3 ? schedule.getResTimeIntervalEnd().substring(0, 2) + ":" + schedule.getResTimeIntervalEnd().substring(2, 4) : null == schedule.getResTimeIntervalEnd() ? "" : schedule.getResTimeIntervalEnd();
        //时间显示
        if (null != date) {
            holder.setText(R.id.tv_date, new SimpleDateFormat("").format(date) + " " + TimeUtil.getWeekOfDate(date));
        } else {
            // When the date string cannot be turned into a Date, the raw string is shown
            // unchanged, or an empty text when it is null.
            holder.setText(R.id.tv_date, null != schedule.getResDate() ? schedule.getResDate() : "");
        }
        holder.setText(R.id.tv_time, resTimeIntervalStart + "-" + resTimeIntervalEnd);
        //状态显示
        if ("0".equals(schedule.getStatus())) {
            holder.setBackground(R.id.ll_layout, R.drawable.inquiry_shape_bg_gray_radius_8_stroke_gray);
            holder.setText(R.id.tv_number, "");
            holder.setTextColor(R.id.tv_date, Color.parseColor(""));
            holder.setTextColor(R.id.tv_time, Color.parseColor(""));
            holder.setTextColor(R.id.tv_number, Color.parseColor(""));
        } else if (!"1".equals(schedule.getStatus())) {
            holder.setBackground(R.id.ll_layout, R.drawable.inquiry_shape_bg_gray_radius_8_stroke_gray);
            holder.setText(R.id.tv_number, "");
            holder.setTextColor(R.id.tv_date, Color.parseColor(""));
            holder.setTextColor(R.id.tv_time, Color.parseColor(""));
            holder.setTextColor(R.id.tv_number, Color.parseColor(""));
        } else {
            // Only status "1" gets the white background and shows the count in tv_number. Status
            // "0", any other value and a null status take the gray branches above and blank the
            // count.
            holder.setBackground(R.id.ll_layout, R.drawable.inquiry_shape_bg_white_radius_8_stroke_gray);
            holder.setText(R.id.tv_number, "" + schedule.getNumberCount());
            holder.setTextColor(R.id.tv_date, Color.parseColor(""));
            holder.setTextColor(R.id.tv_time, Color.parseColor(""));
            holder.setTextColor(R.id.tv_number, Color.parseColor(""));
        }
    }
}
