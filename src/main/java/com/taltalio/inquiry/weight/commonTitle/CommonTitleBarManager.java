/*
 * Sets up the shared title bar inside a page's root view. The constructor finds the bar, left
 * icon, middle container, right icon and divider by id, and the Builder records settings that
 * build applies in one pass. Zero resource values mean unset. A manager can only be made through
 * the Builder, and afterwards it can still show or hide the divider.
 */
package com.taltalio.inquiry.weight.commonTitle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.taltalio.inquiry.R;

/**
 * 标题栏（布局 inquiry_common_title_bar，每个页面的布局都 include 它）：
 * 左侧图标、中间的标题 View、右侧图标、背景色和底部分隔线
 */
public class CommonTitleBarManager {

    private final View mTitleBar;
    private final ImageView mLeftView;
    private final FrameLayout mMiddleLayout;
    private final ImageView mRightView;
    private final View mTitleLine;

    private CommonTitleBarManager(View rootView) {
        mTitleBar = rootView.findViewById(R.id.inquiry_title_bar);
        mLeftView = rootView.findViewById(R.id.inquiry_title_left);
        mMiddleLayout = rootView.findViewById(R.id.inquiry_title_middle);
        mRightView = rootView.findViewById(R.id.inquiry_title_right);
        mTitleLine = rootView.findViewById(R.id.inquiry_title_line);
    }

    public void hidenTitleLine(boolean hiden) {
        mTitleLine.setVisibility(hiden ? View.GONE : View.VISIBLE);
    }

    public static class Builder {
        private final View rootView;
        private int leftDrawable;
        private int rightDrawable;
        /**
         * Boxed so that null can mean not set, which lets build fall back to whether a right
         * drawable was given.
         */
        private Boolean showRight;
        private int backgroundColor;
        private View middleView;
        private View.OnClickListener leftClickListener;
        private View.OnClickListener rightClickListener;
        private boolean hidenTitleLine;

        public Builder(View rootView) {
            this.rootView = rootView;
        }

        public Builder setLeftDrawable(int drawableRes) {
            this.leftDrawable = drawableRes;
            return this;
        }

        public Builder setRightDrawable(int drawableRes) {
            this.rightDrawable = drawableRes;
            return this;
        }

        public Builder showRightView(boolean show) {
            this.showRight = show;
            return this;
        }

        public Builder setBackgroundColor(int colorRes) {
            this.backgroundColor = colorRes;
            return this;
        }

        public Builder setMiddlerView(View view) {
            this.middleView = view;
            return this;
        }

        public Builder setLeftClickListener(View.OnClickListener listener) {
            this.leftClickListener = listener;
            return this;
        }

        public Builder setRightClickListener(View.OnClickListener listener) {
            this.rightClickListener = listener;
            return this;
        }

        public Builder hidenTitleLine() {
            this.hidenTitleLine = true;
            return this;
        }

        public CommonTitleBarManager build() {
            CommonTitleBarManager manager = new CommonTitleBarManager(rootView);
            // Color 0 keeps the layout's own background; any other value is a color resource id
            // resolved through the root view's context.
            if (backgroundColor != 0) {
                manager.mTitleBar.setBackgroundColor(ContextCompat.getColor(rootView.getContext(), backgroundColor));
            }
            // The left icon is only ever made visible here, never hidden, so without a drawable it
            // keeps the visibility set in its layout.
            if (leftDrawable != 0) {
                manager.mLeftView.setImageResource(leftDrawable);
                manager.mLeftView.setVisibility(View.VISIBLE);
            }
            // Listeners are always assigned, so a null listener replaces any listener set earlier.
            manager.mLeftView.setOnClickListener(leftClickListener);
            if (rightDrawable != 0) {
                manager.mRightView.setImageResource(rightDrawable);
            }
            // An explicit showRightView wins; otherwise the right icon shows only when a drawable
            // was set, so showRightView(false) hides it even when a drawable is given.
            boolean right = showRight != null ? showRight : rightDrawable != 0;
            manager.mRightView.setVisibility(right ? View.VISIBLE : View.GONE);
            manager.mRightView.setOnClickListener(rightClickListener);
            // Clearing first makes a second build on the same root replace the title view instead
            // of stacking a second one.
            manager.mMiddleLayout.removeAllViews();
            if (middleView != null) {
                // The middle view must not already have a parent, or addView throws; it is
                // centered, at its own width and the bar's full height.
                manager.mMiddleLayout.addView(middleView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.Gravity.CENTER));
            }
            // Always applied, so the divider shows unless hidenTitleLine was called on the
            // builder.
            manager.hidenTitleLine(hidenTitleLine);
            return manager;
        }
    }
}
