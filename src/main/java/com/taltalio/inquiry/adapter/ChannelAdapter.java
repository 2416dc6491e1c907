/*
 * Shows a list of payment channels and lets the user pick one of them. Each row binds the channel
 * name, an icon and a check mark for the chosen row. Tapping a row stores its position in select
 * and redraws the whole list, so the check mark moves to the new row. The caller reads the chosen
 * position with getSelect.
 */
package com.taltalio.inquiry.adapter;

import android.content.Context;
import android.view.View;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.bean.PayChannel;

import java.util.List;

public class ChannelAdapter extends CommonAdapter<PayChannel> {

    public ChannelAdapter(Context context, List<PayChannel> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * Position of the chosen row. It starts at 0, so the first row shows as checked until the user
     * taps another row or setSelect is called. A value outside the list checks no row.
     */
    public int select;

    @Override
    protected void convert(ViewHolder viewHolder, PayChannel payChannel, int position) {
        viewHolder.setText(R.id.tv_name, payChannel.getChannelName());
        // The first branch whose test passes picks which bundled drawable the channel icon loads
        // over. The last branch loads the icon with no fallback drawable.
        if (payChannel.getChannelId().contains("")) {
            viewHolder.setImageLoad(R.id.iv_image, payChannel.getChannelIcon(), R.drawable.inquiry_pay_channel_wx);
        } else if (payChannel.getChannelId().contains("")) {
            viewHolder.setImageLoad(R.id.iv_image, payChannel.getChannelIcon(), R.drawable.inquiry_pay_channel_ali);
        } else if (payChannel.getChannelId().contains("")) {
            viewHolder.setImageLoad(R.id.iv_image, payChannel.getChannelIcon(), R.drawable.inquiry_pay_channel_up);
        } else {
            viewHolder.setImageLoad(R.id.iv_image, payChannel.getChannelIcon());
        }
        if (select == position) {
            viewHolder.setImageResource(R.id.iv_check, R.drawable.inquiry_pay_channel_check);
        } else {
            viewHolder.setImageResource(R.id.iv_check, R.drawable.inquiry_pay_channel_uncheck);
        }
        // The listener is set again on every bind, so a recycled row always reports the position
        // it shows now.
        viewHolder.setOnCLickListener(R.id.ll_channel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select = position;
                notifyDataSetChanged();
            }
        });
    }

    public int getSelect() {
        return select;
    }

    /**
     * This does not refresh the list, so the check marks move only after the caller calls
     * notifyDataSetChanged.
     */
    public void setSelect(int select) {
        this.select = select;
    }
}
