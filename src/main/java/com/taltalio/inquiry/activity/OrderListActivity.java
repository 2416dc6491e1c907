/*
 * Shows the user's orders in seven swipeable tabs, each an OrderListFragment built for one
 * order-status constant. onCreate inflates the layout, then doInitView sets up the title bar,
 * creates the fragments and a parallel list of tab titles, and binds the ViewPagerIndex strip and
 * the ViewPager. The mFragments array is the shared state: the pager adapter reads both its page
 * count and its pages from it.
 */
package com.taltalio.inquiry.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.fragment.OrderListFragment;
import com.taltalio.inquiry.task.BaseActivity;
import com.taltalio.inquiry.uikit.common.media.imagepicker.Constants;
import com.taltalio.inquiry.utils.TitleMiddlerViewUtil;
import com.taltalio.inquiry.weight.ViewPagerIndex;
import com.taltalio.inquiry.weight.commonTitle.CommonTitleBarManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：订单列表 <br>
 */


public class OrderListActivity extends BaseActivity {
    ViewPagerIndex mVpiIndex;
    ViewPager mVpPager;
    /**
     * Each slot index is a tab position, and the adapter takes its page count from this length.
     * Adding a status means changing this size, adding a fragment slot and a title, and updating
     * the offscreen limit, all together.
     */
    OrderListFragment[] mFragments = new OrderListFragment[7];

    public static Intent getIntent(Context context) {
        return new Intent(context, OrderListActivity.class);
    }

    public void doInitView() {
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.inquiry_icon_back)
                .setBackgroundColor(R.color.inquiry_white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView(this, "", R.color.inquiry_text_color_title_bar))
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The back arrow only closes the activity.
                        OrderListActivity.this.finish();
                    }
                })
                .build();
        // These lookups depend on onCreate calling setContentView before doInitView. Otherwise
        // findViewById returns null.
        mVpiIndex = findViewById(R.id.vpi_index);
        mVpPager = findViewById(R.id.vp_pager);
        // Slot order sets tab order, so index 0 is the first tab, built with ORDER_STATUS_ALL.
        mFragments[0] = OrderListFragment.getFragment(Constants.ORDER_STATUS_ALL);
        mFragments[1] = OrderListFragment.getFragment(Constants.ORDER_STATUS_UN_SETTLE);
        mFragments[2] = OrderListFragment.getFragment(Constants.ORDER_STATUS_WAITTING_ACCEPT);
        mFragments[3] = OrderListFragment.getFragment(Constants.ORDER_STATUS_CONSULTING);
        mFragments[4] = OrderListFragment.getFragment(Constants.ORDER_STATUS_FINISHED);
        mFragments[5] = OrderListFragment.getFragment(Constants.ORDER_STATUS_CANCEL);
        mFragments[6] = OrderListFragment.getFragment(Constants.ORDER_STATUS_BOOKED);

        // These titles run parallel to mFragments: entry i labels page i. Both must keep seven
        // entries in the same order. Only entries 2 and 3 come from string resources.
        List<String> strings = new ArrayList<>();
        strings.add("");
        strings.add("");
        strings.add("" + getResources().getString(R.string.inquiry_consult_name));
        strings.add(getResources().getString(R.string.inquiry_consulting_name) + "");
        strings.add("");
        strings.add("");
        strings.add("");

        mVpiIndex.setTitles(strings);
        mVpiIndex.setViewPager(mVpPager);
        // FragmentPagerAdapter calls getItem only when a page's fragment is not yet in the
        // fragment manager. It then receives the instance already built above.
        mVpPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                // position runs from 0 to 6, bounded by getCount.
                return mFragments[position];
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inquiry_activity_order_list);
        doInitView();

        // With seven pages, a limit of 7 keeps every page attached once it is created. Switching
        // tabs therefore never tears down a list.
        mVpPager.setOffscreenPageLimit(7);
    }
}
