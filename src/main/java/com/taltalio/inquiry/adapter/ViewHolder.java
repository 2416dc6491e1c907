/*
 * Wraps one inflated list row and caches its child views so adapters can set text, colors, images,
 * backgrounds, listeners and visibility by view id, with chained calls. get either inflates a new
 * row and stores the holder in the row's tag, or recovers the holder from a recycled row's tag and
 * updates its position. Every setter goes through getView, which finds a child once with
 * findViewById and then serves it from a SparseArray.
 */
package com.taltalio.inquiry.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalio.inquiry.R;
import com.taltalio.inquiry.constant.UrlConstant;
import com.taltalio.inquiry.utils.ImageLoad;

/**
 * 通用视图加载器
 */
public class ViewHolder {
    // 上下文
    protected Context mContext;

    // 视图容器
    private SparseArray<View> mViews;
    /**
     * Holds the position of the item currently bound, and get overwrites it each time the row is
     * reused.
     */
    private int mPosition;
    private View mConvertView;

    // 图片加载器
    private ImageLoad mImageLoad;

    /**
     * 构造方法，完成相关初始化
     */
    private ViewHolder(Context context, ViewGroup parent, int layoutId,
                       int position) {
        this.mContext = context;
        this.mPosition = position;
        this.mViews = new SparseArray<View>();
        // Inflating with attachToRoot false means the parent supplies only layout params, and the
        // row is returned unattached for the list to place.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
                false);
        // 设置Tag
        mConvertView.setTag(this);
        // This is the loader used by both setImageLoad overloads to display network images.
        mImageLoad = ImageLoad.getInstance(mContext);
    }

    /**
     * 得到一个ViewHolder对象
     */
    public static ViewHolder get(Context context, View convertView,
                                 ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // A non-null convertView must be a row built by this class, because its tag is cast back
        // to ViewHolder. The existing holder and its view cache are reused.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    /**
     * 通过ViewId获得控件
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A cached null is treated as a miss, so an id that is not in the layout costs a
        // findViewById on every call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so the caller's target type decides T, and asking for the wrong
        // widget type fails with a ClassCastException at the caller's assignment.
        return (T) view;
    }

    /**
     * 设置Text内容
     */
    public ViewHolder setText(int viewId, String text) {
        // Null text leaves the view's current text in place, so a recycled row can keep the
        // previous item's text.
        if (text == null) {
            return this;
        }
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 设置TextView颜色
     */
    public ViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    /**
     * 设置img
     */
    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 设置背景
     */
    public ViewHolder setBackground(int viewId, int resId) {
        View view = getView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    /**
     * 设置背景
     */
    public ViewHolder setBackgroundColor(int viewId, int colorId) {
        View view = getView(viewId);
        view.setBackgroundColor(colorId);
        return this;
    }

    /**
     * 设置背景
     */
    public ViewHolder setBackgroundDrawable(int viewId, Drawable drawable) {
        View view = getView(viewId);
        view.setBackgroundDrawable(drawable);
        return this;
    }

    /**
     * 设置点击监听器
     */
    public ViewHolder setOnCLickListener(int viewId,
                                         View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置是否可见
     */
    public ViewHolder setVisibility(int viewId, boolean flag) {
        if (flag) {
            getView(viewId).setVisibility(View.VISIBLE);
        } else {
            // false gives INVISIBLE, which still takes layout space, while gone removes the view
            // from layout.
            getView(viewId).setVisibility(View.INVISIBLE);
        }
        return this;
    }


    /**
     * 加载网络图片
     */
    public ViewHolder setImageLoad(int viewId, String url) {
        return setImageLoad(viewId, url, R.drawable.nim_default_img_failed);
    }

    /**
     * 加载网络图片
     */
    public ViewHolder setImageLoad(int viewId, String url, int defaultRes) {
        ImageView view = getView(viewId);
        // The url passes through UrlConstant.getBaseUrl before display, and defaultRes goes to the
        // loader together with it.
        url = UrlConstant.getBaseUrl(url);
        mImageLoad.display(view, url, defaultRes);
        return this;
    }

    /**
     * 设置Html文本，Android N及以上使用 Html.FROM_HTML_MODE_COMPACT
     */
    public ViewHolder setHtmlText(int viewId, String html) {
        if (html == null) {
            return this;
        }
        TextView view = getView(viewId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
        } else {
            view.setText(Html.fromHtml(html));
        }
        return this;
    }

    /**
     * Like the String overload, a null value returns early and leaves the existing text unchanged.
     */
    public ViewHolder setText(int viewId, Spanned spanned) {
        if (spanned == null) {
            return this;
        }
        TextView view = getView(viewId);
        view.setText(spanned);
        return this;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    public ViewHolder gone(int viewId) {
        View view = getView(viewId);
        view.setVisibility(View.GONE);
        return this;
    }

    public ViewHolder invisible(int viewId) {
        View view = getView(viewId);
        view.setVisibility(View.INVISIBLE);
        return this;
    }

    public ViewHolder setImageResourceAboutSex(int viewId, String sex, boolean isHead, String failedUrl, int[] num) {
        ImageView view = getView(viewId);
        return this;
    }


}
