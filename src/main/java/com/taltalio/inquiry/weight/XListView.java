/*
 * ListView with pull-to-refresh, load-more and horizontal swipe detection, all reported through
 * IXListViewListener. A header whose height follows the finger acts as the refresh area. A footer
 * shows the load state and starts a load when tapped or when the list is dragged up at its end.
 * The start methods set the refreshing and loading flags, and the caller must call stopRefresh or
 * stopLoadMore when its data arrives, or later refreshes and loads stay blocked.
 */
package com.taltalio.inquiry.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉（或点底部）加载更多的 ListView。
 * 刷新头是列表的第一行（header），所以条目位置比数据下标大 1。
 */
public class XListView extends ListView {

    /**
     * Pull damping: a 90 px finger move grows the header by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private final LinearLayout mHeaderView;
    private final TextView mHeaderText;
    private final TextView mFooterView;
    private final int mRefreshHeight;
    private final int mSlop;

    private IXListViewListener mListener;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;
    private boolean mNoMoreData = false;
    private boolean mIsFooterReady = false;

    private float mDownX = -1;
    private float mDownY = -1;
    private float mLastY = -1;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();

        void onLeftSlip();

        void onRightSlip();
    }

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        // Four times the system touch slop is the minimum horizontal travel for a swipe and the
        // minimum upward travel for load more.
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;

        mHeaderView = new LinearLayout(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderText = new TextView(context);
        mHeaderText.setGravity(Gravity.CENTER);
        mHeaderView.addView(mHeaderText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // Zero height keeps the header hidden until it is pulled.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeaderView);

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setPadding(padding, padding, padding, padding);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(android.widget.ListAdapter adapter) {
        // The flag adds the footer only once across repeated setAdapter calls, and adding it
        // before super.setAdapter lets the list wrap the adapter with it.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Disabling pull refresh also collapses any open header.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        updateFooter();
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    /**
     * 没有下一页时底部显示“没有更多了”，不再加载更多
     */
    public void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        updateFooter();
    }

    /**
     * 列表为空：底部不显示
     */
    public void noData() {
        // Only hides the footer; the next updateFooter, run by setNoMoreData, setPullLoadEnable,
        // stopLoadMore or a load start, shows it again while loading is enabled.
        mFooterView.setVisibility(View.GONE);
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        // The header collapses even when no refresh was running.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
        }
        updateFooter();
    }

    private void updateFooter() {
        if (!mEnablePullLoad) {
            mFooterView.setVisibility(View.GONE);
            return;
        }
        mFooterView.setVisibility(View.VISIBLE);
        // Loading text takes priority over the no-more text, which takes priority over the
        // default.
        if (mPullLoading) {
            mFooterView.setText("正在加载...");
        } else if (mNoMoreData) {
            mFooterView.setText("没有更多了");
        } else {
            mFooterView.setText("查看更多");
        }
    }

    private void startLoadMore() {
        // Blocks overlapping loads and loading during a refresh; both the footer tap and the
        // upward drag pass through this check.
        if (!mEnablePullLoad || mPullLoading || mNoMoreData || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        updateFooter();
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private void startRefresh() {
        if (mPullRefreshing) {
            return;
        }
        mPullRefreshing = true;
        mHeaderText.setText("正在刷新...");
        // The header stays open at refresh height until stopRefresh collapses it.
        setHeaderHeight(mRefreshHeight);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
        // Clamps at 0 because upward drags add a negative delta.
        params.height = Math.max(height, 0);
        mHeaderView.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no recorded down, such as the first move after the reset on release,
                // starts a new gesture here.
                if (mLastY == -1) {
                    mDownX = ev.getRawX();
                    mDownY = ev.getRawY();
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header follows the finger only at the top of the list, and only when it is
                // already open or the drag is downward; a 40 px header with a 30 px upward move
                // becomes 40 - 16.7 = 23 px.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (mHeaderView.getHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (mHeaderView.getHeight() + deltaY / OFFSET_RADIO));
                    mHeaderText.setText(mHeaderView.getHeight() > mRefreshHeight ? "松开刷新" : "下拉刷新");
                    // Keeps the list pinned to the header while the header is resized.
                    setSelection(0);
                }
                break;
            // Any other action, including up and cancel, ends the gesture and resets the last-y
            // marker.
            default:
                float dx = ev.getRawX() - mDownX;
                float dy = ev.getRawY() - mDownY;
                mLastY = -1;
                // A swipe needs more than the slop horizontally and more than twice the vertical
                // travel: dx -200 with dy 50 is a left swipe, but dx -200 with dy 120 is not.
                if (mDownX != -1 && Math.abs(dx) > mSlop && Math.abs(dx) > Math.abs(dy) * 2 && mListener != null) {
                    if (dx < 0) {
                        mListener.onLeftSlip();
                    } else {
                        mListener.onRightSlip();
                    }
                }
                mDownX = -1;
                // On release at the top, a header taller than refresh height starts a refresh and
                // a shorter one snaps back.
                if (getFirstVisiblePosition() == 0 && !mPullRefreshing) {
                    if (mEnablePullRefresh && mHeaderView.getHeight() > mRefreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                // getCount includes the header and footer, so this tests whether the footer is
                // visible; dy below minus slop means the finger moved up.
                if (getLastVisiblePosition() == getCount() - 1 && dy < -mSlop) {
                    startLoadMore();
                }
                break;
        }
        // Passing every event on to the ListView keeps normal list scrolling working.
        return super.onTouchEvent(ev);
    }
}
