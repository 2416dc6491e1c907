/*
 * Shows orders in five tabs, each a DoctorOrderListFragment made for one order status constant
 * (all, waiting to accept, consulting, finished, cancelled). doInitView sets up the title bar,
 * builds the fragments and the tab titles, binds the ViewPagerIndex to the ViewPager and then
 * gives the pager an adapter that hands out the prebuilt fragments. Tab titles and fragments are
 * matched by index.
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
import com.taltalio.inquiry.fragment.DoctorOrderListFragment;
import com.taltalio.inquiry.task.BaseActivity;
import com.taltalio.inquiry.uikit.common.media.imagepicker.Constants;
import com.taltalio.inquiry.utils.AppManager;
import com.taltalio.inquiry.utils.TitleMiddlerViewUtil;
import com.taltalio.inquiry.weight.ViewPagerIndex;
import com.taltalio.inquiry.weight.commonTitle.CommonTitleBarManager;

import java.util.ArrayList;
import java.util.List;

public class DoctorOrderListActivity extends BaseActivity {
    ViewPagerIndex mVpiIndex;
    ViewPager mVpPager;

    /**
     * Fixed at five; getCount returns this length, so the titles list built in doInitView must
     * also have five entries, with entry i naming tab i.
     */
    DoctorOrderListFragment[] mFragments = new DoctorOrderListFragment[5];

    public static Intent getIntent(Context context) {
        return new Intent(context, DoctorOrderListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inquiry_activity_order_list);
        doInitView();
    }

    public void doInitView() {

        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.inquiry_icon_back)
                .setBackgroundColor(R.color.inquiry_white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView(this, "", R.color.inquiry_text_color_title_bar))
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .build();

        mVpiIndex = findViewById(R.id.vpi_index);
        mVpPager = findViewById(R.id.vp_pager);
        // Fragment index follows the order of the status constants; changing this order also
        // changes which title each tab shows.
        mFragments[0] = DoctorOrderListFragment.getFragment(Constants.ORDER_STATUS_ALL);
        mFragments[1] = DoctorOrderListFragment.getFragment(Constants.ORDER_STATUS_WAITTING_ACCEPT);
        mFragments[2] = DoctorOrderListFragment.getFragment(Constants.ORDER_STATUS_CONSULTING);
        mFragments[3] = DoctorOrderListFragment.getFragment(Constants.ORDER_STATUS_FINISHED);
        mFragments[4] = DoctorOrderListFragment.getFragment(Constants.ORDER_STATUS_CANCEL);
        List<String> titles = new ArrayList<>();
        titles.add("");
        // Only the second and third titles come from string resources; the third is looked up
        // through the resources of AppManager's top activity, not through this activity's.
        titles.add("" + getResources().getString(R.string.inquiry_consult_name));
        titles.add(AppManager.getTopActivity().getResources().getString(R.string.inquiry_consulting_name) + "");
        titles.add("");
        titles.add("");
        mVpiIndex.setTitles(titles);
        mVpiIndex.setViewPager(mVpPager);
        // FragmentPagerAdapter asks getItem only for positions it has not yet created, so each
        // prebuilt instance is handed out from the array.
        mVpPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }
        });
    }

}
