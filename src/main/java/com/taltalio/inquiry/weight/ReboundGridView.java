/*
 * A GridView that replaces the vertical overscroll limit with a fixed 200dp, converted to pixels.
 * Each constructor stores the context before initView, because initView reads the display density
 * through it. Only the vertical limit is changed; the horizontal arguments pass through unchanged.
 */
package com.taltalio.inquiry.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ReboundGridView extends GridView {
	
	public ReboundGridView(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	private static final int MAX_OVER_OFFSET_DP = 200;
	/**
	 * 向下滑动的距离  
	 */
	private int maxOverOffset;
	private Context mContext;
	
	public ReboundGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView();
	}

	private void initView() {
		// Example: at density 3.0 this gives 600 px, truncated to an int.
		maxOverOffset = (int) (MAX_OVER_OFFSET_DP * mContext.getResources().getDisplayMetrics().density);
	}

	public ReboundGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}
	
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, 
			int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, 
			boolean isTouchEvent) {
		// The parent's maxOverScrollY is ignored and maxOverOffset is passed instead, so the grid
		// can move past its edges by up to that distance.
		return  super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, 
				maxOverScrollX, maxOverOffset, isTouchEvent);
	}

}
