/*
 * Scrolls a RecyclerView so that a chosen item ends up at the top. smoothMoveToPosition handles
 * items above or inside the screen at once. For an item below, it scrolls the item into view and
 * leaves mToPosition and mShouldScroll set. The scroll listener added in the constructor then
 * calls it again once scrolling stops.
 */
package com.taltalio.inquiry.avchatkit.common.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表滚动：把某一项滚到列表顶部
 */
public class RecyclerViewUtils {

    private final RecyclerView mRecyclerView;
    /**
     * These hold the target and the pending flag of the second step. Only the below-screen case
     * sets them, and the flag is cleared before the repeat call.
     */
    private int mToPosition;
    private boolean mShouldScroll;

    public RecyclerViewUtils(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any scroll that reaches idle while the flag is set, including a user drag,
                // triggers the follow-up. By then the target is visible, so the repeat takes the
                // in-screen branch.
                if (mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mShouldScroll = false;
                    smoothMoveToPosition(mToPosition);
                }
            }
        });
    }

    /**
     * 目标项在屏幕之上：直接滚过去；在屏幕内：把它滚到顶部；在屏幕之下：先滚到可见，停下后再滚到顶部
     */
    public void smoothMoveToPosition(int position) {
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            mRecyclerView.smoothScrollToPosition(position);
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // Example: with first visible 10 and target 13, child 3's top is its offset from the
            // list top, and scrolling by that amount lifts item 13 to the top.
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }
}
