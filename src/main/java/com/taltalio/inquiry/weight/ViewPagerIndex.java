/*
 * Tab strip for a ViewPager, made of a horizontal row of TextView tabs inside a scroll view that
 * hides its scrollbar. setTitles rebuilds the tabs and setViewPager links the pager. Either call
 * may come first, because each ends by selecting the pager's current page, or tab 0 when there is
 * no pager. select recolors every tab and scrolls the chosen one to the center.
 */
package com.taltalio.inquiry.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.taltalio.inquiry.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的标签栏：点标签切页，翻页时高亮当前标签
 */
public class ViewPagerIndex extends HorizontalScrollView {

    private final LinearLayout mTabLayout;
    private final List<TextView> mTabs = new ArrayList<>();
    private ViewPager mViewPager;

    public ViewPagerIndex(Context context) {
        this(context, null);
    }

    public ViewPagerIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport makes the tab row at least as wide as this view, so a few tabs stretch
        // across it.
        setFillViewport(true);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTitles(List<String> titles) {
        mTabLayout.removeAllViews();
        mTabs.clear();
        // 12dp in pixels, used as side padding and, times four, as a 48dp minimum tab width.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(padding, 0, padding, 0);
            tab.setMinWidth(padding * 4);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a pager, changing its page triggers onPageSelected, which calls select;
                    // without a pager, the tab is selected directly.
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(index);
                    } else {
                        select(index);
                    }
                }
            });
            // Zero width with weight 1 splits the row width equally among the tabs.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            mTabLayout.addView(tab, params);
            mTabs.add(tab);
        }
        select(mViewPager != null ? mViewPager.getCurrentItem() : 0);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(mViewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < mTabs.size(); i++) {
            TextView tab = mTabs.get(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(ContextCompat.getColor(getContext(),
                    selected ? R.color.inquiry_tab_selected : R.color.inquiry_text_color_title_bar));
            // Resource 0 removes the indicator background from unselected tabs.
            tab.setBackgroundResource(selected ? R.drawable.inquiry_tab_indicator : 0);
        }
        // A position outside the tab range, such as 0 before any titles exist, only clears the
        // highlights and skips scrolling.
        if (position >= 0 && position < mTabs.size()) {
            final TextView tab = mTabs.get(position);
            // Posted so the scroll runs after layout, when the tab's left edge and width are
            // known.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centers the tab: left 600, width 200 and view width 1080 give 600 - 440 =
                    // 160; the scroll view clamps negative results for early tabs to the start.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }
}
