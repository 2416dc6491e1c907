/*
 * Holder for RecyclerView rows. The first time it looks up a child view by id it stores it in a
 * SparseArray, so later binds of a recycled row skip findViewById. Every setter goes through
 * getView, which also makes the view VISIBLE. A view hidden by a setter therefore stays hidden
 * only until the next getView call for its id. Image setters turn the icon into a URL with
 * UrlConstant.getBaseUrl and hand it to ImageLoad with a fallback drawable. Setters return the
 * holder, so calls can be chained.
 */
package com.taltalio.inquiry.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.constant.UrlConstant;
import com.taltalio.inquiry.utils.ImageLoad;
import com.taltalio.inquiry.utils.StringUtil;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    /**
     * Child views keyed by view id, filled the first time each id is asked for.
     */
    private SparseArray<View> mViews;
    private View mConvertView;
    private Context mContext;

    public CommonViewHolder(Context context, View itemView) {
        super(itemView);
        // The application context is used for resources and image loading.
        mContext = context.getApplicationContext();
        mConvertView = itemView;
        mViews = new SparseArray<View>();
    }

    public static CommonViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        CommonViewHolder holder = new CommonViewHolder(context, itemView);
        return holder;
    }

    /**
     * Wraps a view that already exists without inflating one, as is done for the header view.
     */
    public static CommonViewHolder createViewHolder(Context context, View itemView) {
        CommonViewHolder holder = new CommonViewHolder(context, itemView);
        return holder;
    }

    /**
     * 查找并缓存子 View，同时将其设为可见
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }

        // Any view fetched, even one only being read, becomes visible. For example, setGone(id,
        // false) followed by setText(id, ...) shows the view again.
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        return (T) view;
    }

    public CommonViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        // Text that StringUtil.isEmpty rejects is shown as an empty string.
        if (StringUtil.isEmpty(text)) {
            view.setText("");
        } else {
            view.setText(text);
        }
        return this;
    }

    /**
     * color is a color value, not a resource id.
     */
    public CommonViewHolder setText(int viewId, String text,int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        if (StringUtil.isEmpty(text)) {
            view.setText("");
        } else {
            view.setText(text);
        }
        return this;
    }

    public CommonViewHolder setImageView(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    public CommonViewHolder setImageView(int viewId, String icon) {
        ImageView imageView = getView(viewId);
        // The icon is resolved to a full URL before loading, and nim_default_img is the fallback
        // drawable.
        String url = UrlConstant.getBaseUrl(icon);
        ImageLoad.getInstance(mContext).display(imageView,url, R.drawable.nim_default_img);
        return this;
    }
    public CommonViewHolder setImageView(int viewId, String icon, int placeHodler) {
        ImageView imageView = getView(viewId);
        String url = UrlConstant.getBaseUrl(icon);
        ImageLoad.getInstance(mContext).display(imageView,url, placeHodler);
        return this;
    }
    /**
     * true shows the view and false sets it GONE, so it takes no space in the layout.
     * setVisibility below uses INVISIBLE, which keeps the space.
     */
    public CommonViewHolder setGone(int viewId, boolean visible) {
        View view = getView(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public CommonViewHolder setVisibility(int viewId, boolean visible) {
        View view = getView(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        return this;
    }

    public CommonViewHolder setBackgroundColor(int viewId, int colorId) {
        View view = getView(viewId);
        // colorId must be a color resource id, because it is looked up in resources.
        view.setBackgroundColor(mContext.getResources().getColor(colorId));
        return this;
    }

    public CommonViewHolder setBackgroundDrawable(int viewId, int resId) {
        View view = getView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    public CommonViewHolder setBackgroundDrawable(int viewId, Drawable drawable) {
        View view = getView(viewId);
        view.setBackgroundDrawable(drawable);
        return this;
    }

    @SuppressLint("ResourceAsColor")
    public void setTextColor(int viewId, int colorID) {
        TextView view = getView(viewId);
        try {
            view.setTextColor(mContext.getResources().getColor(colorID));
        } catch (Exception e) {

            view.setTextColor(colorID);

        }
    }

    /**
     * The class argument only sets T for the caller and is not used at runtime.
     */
    public <T extends View> T getView(int viewId, Class<T> viewClazz) {
        return getView(viewId);
    }

    public View getConvertView() {
        return mConvertView;
    }
}
