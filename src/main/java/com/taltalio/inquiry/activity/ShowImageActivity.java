/*
 * Full-screen gallery of image URLs. It reads the "list_image" list and the starting "index" from
 * a bundle extra named "bundle" and pages through them in a HackyViewPager. Each page is a
 * PhotoView loaded by GlideImageLoader, and a text indicator shows "position/total".
 */
package com.taltalio.inquiry.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.task.BaseActivity;
import com.taltalio.inquiry.uikit.common.media.imagepicker.loader.GlideImageLoader;
import com.taltalio.inquiry.utils.TitleMiddlerViewUtil;
import com.taltalio.inquiry.weight.HackyViewPager;
import com.taltalio.inquiry.weight.commonTitle.CommonTitleBarManager;

import java.util.ArrayList;

public class ShowImageActivity extends BaseActivity {

    HackyViewPager hackyViewPager;
    TextView mIndicator;
    private ArrayList<String> images;

    /**
     * Back through doAfterBack finishes with the inquiry_alpht_in/out transition, while the title
     * bar's back arrow calls plain finish() without it.
     */
    @Override
    public void doAfterBack() {
        this.finish();
        overridePendingTransition(R.anim.inquiry_alpht_in, R.anim.inquiry_alpht_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.inquiry_icon_back)
                .setBackgroundColor(R.color.inquiry_white).setMiddlerView(TitleMiddlerViewUtil.createTextView(this, "", R.color.inquiry_text_color_title_bar))
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }).build();
        mIndicator = findViewById(R.id.show_web_image_indicator);
        hackyViewPager = findViewById(R.id.show_web_image_pager);
        // The bundle and its list must both be present, since they are read without null checks.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        images = bundle.getStringArrayList("list_image");
        int index = bundle.getInt("index");
        hackyViewPager.setAdapter(new ViewPagerAdapter());
        // The adapter is set first so the starting index refers to a real page.
        hackyViewPager.setCurrentItem(index);
        // The index is zero-based and shown one-based; index 2 of 5 images reads "3/5". The
        // listener is added afterwards, so this first text is set by hand.
        mIndicator.setText(index+1+"/"+images.size());
        hackyViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mIndicator.setText(position + 1 + "/" + images.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Each page's root view is also its key object, which is why isViewFromObject compares by
     * identity. Pages are inflated fresh in instantiateItem and removed in destroyItem with no
     * reuse.
     */
    class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(ShowImageActivity.this, R.layout.show_image_item, null);
            PhotoView image = view.findViewById(R.id.show_web_image_item_image);
            // The failed-image drawable is passed to GlideImageLoader for URLs that cannot be
            // loaded.
            GlideImageLoader.displayByUrl(image, images.get(position), R.drawable.nim_default_img_failed);
            // Added with MATCH_PARENT in both directions so each image fills the whole page.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
