/*
 * An ImageView that draws a translucent white pie over the share of progress not yet done. When in
 * the error state, a close icon is drawn instead of the pie. If delete is enabled, a delete icon
 * is drawn at the top-right corner. A touch there calls the delete listener with the stored tip.
 */
package com.taltalio.inquiry.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.utils.DensityUtil;

public class ProgressImageView extends ImageView {
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int startX = getWidth() / 2;
		int startY = getHeight() / 2;
		if (mError) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.inquiry_date_select_close);
			canvas.drawBitmap(bitmap, startX - bitmap.getWidth() / 2, startY - bitmap.getHeight() / 2, mPaint);
		} else {
			// Example with progress 25 of 100: the rate is 0.25, so doneAngle is 90. The arc
			// starts at 0° (three o'clock, since -90 is twelve o'clock) and sweeps 270°, leaving
			// the quarter from twelve to three uncovered. At full progress the sweep is 0 and
			// nothing is drawn.
			int doneAngle = (int) (360 * getRate());
			canvas.drawArc(startX - mRadius, startY - mRadius, startX + mRadius, startY + mRadius, doneAngle - 90, 360 - doneAngle, true, mPaint);
		}
		if (mShowDelete) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.inquiry_sympton_delete_image);
			canvas.drawBitmap(bitmap, getWidth() - bitmap.getWidth(), 0, mPaint);
		}
	}

	/**
	 * With both values at 100 the rate starts at 1, so no pie shows until setProgress lowers it.
	 */
	int mProgress = 100;
	int mRadius;
	Paint mPaint;
	boolean mError;
	boolean mShowDelete;
	int mTotalProgress = 100;
	String mTip;
	public ProgressImageView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mPaint = new Paint();
		mPaint.setColor(Color.parseColor("#99ffffff"));
		mPaint.setAntiAlias(true);
		mRadius = DensityUtil.dip2px(context, 20.0f);
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(mShowDelete && onDeleteClickListener != null && event.getAction() == MotionEvent.ACTION_DOWN){
            int width = DensityUtil.dip2px(24.0f);
            // The hit area is a 24dp square at the top-right corner, in view coordinates.
            // Returning true consumes the down event, so the ImageView's own click handling does
            // not see it.
            if(event.getY() < width && event.getX() > getWidth() - width){
                onDeleteClickListener.onDelete(mTip);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Unlike setError, showDelete and setTotalProgress, this setter and setRadius request a redraw
     * themselves. The other setters take effect only at the next draw.
     */
    public void setProgress(int progress) {
		this.mProgress = progress;
		postInvalidate();
	}

	public void setRadius(int radius) {
		this.mRadius = radius;
		postInvalidate();
	}

	public ProgressImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public int getProgress() {
		return mProgress;
	}

	public float getRate() {
		// Multiplying by 1.0f forces float division. For example, 30 of 120 gives 0.25 instead of
		// integer 0.
		return mProgress * 1.0f / mTotalProgress;
	}

	public int getTotalProgress() {
		return mTotalProgress;
	}

	public boolean isError() {
		return mError;
	}

	public void setError(boolean error) {
		this.mError = error;
	}

	public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
		this.onDeleteClickListener = onDeleteClickListener;
	}
	public void setTip(String tip){
		this.mTip = tip;
	}

	OnDeleteClickListener onDeleteClickListener;

	public void setTotalProgress(int totalProgress) {
		this.mTotalProgress = totalProgress;
	}

	public interface OnDeleteClickListener{
		void onDelete(String tip);
	}

	public void showDelete(boolean delete){
		mShowDelete = delete;
	}
}
