/*
 * Binds one evaluation item per row and builds its star and label views by hand on every bind. In
 * rating mode a tap on a star or a label changes the item's data and calls notifyItemChanged, so
 * the row is rebuilt from that data. In look-over mode nothing is clickable.
 */
package com.taltalio.inquiry.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.bean.EvaluateSummaryResponse;

import java.util.List;

/**
 * 评价项：标题、星级（点第 n 颗选第 n 个分数）、所选分数的描述和标签（点标签切换选中）。
 * 查看评价时只读：星数为得分，标签为当时选中的。
 */
public class EvaluateContentAdapter extends CommonRecycleViewAdapter<EvaluateSummaryResponse.ItemsBean> {

    public EvaluateContentAdapter(Context context, List<EvaluateSummaryResponse.ItemsBean> list) {
        super(context, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.inquiry_item_evaluate_content;
    }

    @Override
    protected void convert(CommonViewHolder holder, final EvaluateSummaryResponse.ItemsBean item, final int position) {
        holder.setText(R.id.tv_eva_title, item.getTitle());
        LinearLayout scoresLayout = holder.getView(R.id.ll_eva_scores);
        LinearLayout labelsLayout = holder.getView(R.id.ll_eva_labels);
        // Rows are rebuilt from scratch on each bind, so the old stars and labels must go first,
        // or a rebind would add to them.
        scoresLayout.removeAllViews();
        labelsLayout.removeAllViews();

        List<EvaluateSummaryResponse.ScoresBean> scores = item.getScores();
        // An item without scores shows no stars, no description and no labels.
        if (scores == null || scores.isEmpty()) {
            holder.setText(R.id.tv_eva_score_desc, "");
            return;
        }
        // checked is 1-based, and star i is filled when i <= checked. In look-over mode at least
        // five stars are drawn, so a score of 3 gives five stars with the first three filled. In
        // rating mode there is one star per score, and checked 0 fills none.
        int checked = item.getCheckedScoreItem();
        // 查看时只有得分那一项，星数按得分；评价时每个分数一颗星
        int starCount = item.isLookOver() ? Math.max(checked, 5) : scores.size();
        // 28dp in pixels; at density 2 that is 56px, giving each star 7px of padding and each
        // label 14px of vertical padding, 28px of horizontal padding and a 14px gap.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, mContext.getResources().getDisplayMetrics());
        for (int i = 1; i <= starCount; i++) {
            final int score = i;
            ImageView star = new ImageView(mContext);
            star.setImageResource(i <= checked ? R.drawable.inquiry_star_icon : R.drawable.inquiry_star_un_icon);
            star.setPadding(size / 8, size / 8, size / 8, size / 8);
            if (!item.isLookOver()) {
                star.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the star's number, then rebinds the row to redraw the stars, the
                        // description and the labels.
                        item.setCheckedScoreItem(score);
                        notifyItemChanged(position);
                    }
                });
            }
            scoresLayout.addView(star, new LinearLayout.LayoutParams(size, size));
        }

        // In rating mode checked picks scores[checked - 1], so checked 2 gives the second score; 0
        // or a value past the list gives no description and no labels.
        EvaluateSummaryResponse.ScoresBean chosen = item.isLookOver() ? scores.get(0)
                : checked >= 1 && checked <= scores.size() ? scores.get(checked - 1) : null;
        holder.setText(R.id.tv_eva_score_desc, chosen == null ? "" : chosen.getDescription());
        if (chosen == null || chosen.getLabels() == null) {
            return;
        }
        int padding = size / 4;
        for (final EvaluateSummaryResponse.LabelsBean label : chosen.getLabels()) {
            // Look-over mode shows only the labels that were checked.
            if (item.isLookOver() && !label.isChecked()) {
                continue;
            }
            TextView tag = new TextView(mContext);
            tag.setText(label.getLabelName());
            tag.setPadding(padding * 2, padding, padding * 2, padding);
            tag.setSelected(label.isChecked());
            tag.setBackgroundResource(label.isChecked() ? R.drawable.inquiry_shape_bg_green_radius_4
                    : R.drawable.inquiry_shape_bg_gray_radius_4);
            if (!item.isLookOver()) {
                tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag lives on a label of the chosen score, so picking another star
                        // shows that score's labels, while earlier choices stay set in the data.
                        label.setChecked(!label.isChecked());
                        notifyItemChanged(position);
                    }
                });
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = padding;
            labelsLayout.addView(tag, params);
        }
    }
}
