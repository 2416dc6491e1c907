/*
 * Shows waiting inquiries in three tabs of DoctorWaitInquiryFragment and lets other code drop an
 * order by id from the tabs. doInitView builds the title bar, the three fragments, their titles
 * and a pager adapter that serves the prebuilt array. refreshFragmentList depends on that array
 * already being filled, and it works directly on each fragment's list and adapter.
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
import com.taltalio.inquiry.fragment.DoctorWaitInquiryFragment;
import com.taltalio.inquiry.task.BaseActivity;
import com.taltalio.inquiry.utils.TitleMiddlerViewUtil;
import com.taltalio.inquiry.weight.ViewPagerIndex;
import com.taltalio.inquiry.weight.commonTitle.CommonTitleBarManager;

import java.util.ArrayList;
import java.util.List;

public class DoctorWaitInquiry2Activity extends BaseActivity {

    ViewPagerIndex mVpiIndex;
    ViewPager mVpPager;

    /**
     * Three fragments, each made with the same empty argument; getCount returns this length.
     */
    DoctorWaitInquiryFragment[] mFragments = new DoctorWaitInquiryFragment[3];

    public static Intent getIntent(Context context) {
        return new Intent(context, DoctorWaitInquiry2Activity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inquiry_activity_wait_list);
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
        mFragments[0] = DoctorWaitInquiryFragment.getFragment("");
        mFragments[1] = DoctorWaitInquiryFragment.getFragment("");
        mFragments[2] = DoctorWaitInquiryFragment.getFragment("");
        // One title per fragment, matched by index, so this list must stay the same length as
        // mFragments.
        List<String> titles = new ArrayList<>();
        titles.add("");
        titles.add("");
        titles.add("");
        mVpiIndex.setTitles(titles);
        mVpiIndex.setViewPager(mVpPager);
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

    /**
     * Removes matching entries from each fragment's list, comparing each entry's id to the given
     * id, and notifies that fragment's adapter after each removal. It must run after doInitView
     * has filled mFragments and needs each getList() to be non-null. A null argument matches
     * nothing.
     */
    public void refreshFragmentList(String id) {
        for (int i = 0; i < mFragments.length; i++) {
            for (int j = 0; j < mFragments[i].getList().size(); j++) {
                if (mFragments[i].getList().get(j).getId().equals(id)) {
                    mFragments[i].getList().remove(j);
                    mFragments[i].getWaitOrderAdapter().notifyDataSetChanged();
                }
            }
        }
    }
}
