/*
 * Base for message rows. create runs once per holder: it inflates the shared frame, puts the
 * subclass's content layout inside it, routes clicks to onItemClick and then calls
 * inflateContentView. bind runs for every message: it stores the message, aligns the content by
 * direction or centers it, and then calls bindContentView. Subclasses can rely on view and context
 * being set before inflateContentView, and on message being set before bindContentView and
 * onItemClick.
 */
package com.taltalio.inquiry.uikit.business.session.viewholder;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.taltalio.inquiry.R;
import com.taltalio.inquiry.uikit.business.session.module.list.MsgAdapter;
import com.taltalio.inquiry.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 会话窗口消息列表项的 ViewHolder 基类：条目框架（R.layout.nim_message_item）里放入子类的内容布局
 */
public abstract class MsgViewHolderBase {

    /**
     * Stored as the generic base type; getMsgAdapter casts it when a holder needs MsgAdapter
     * state.
     */
    protected final BaseMultiItemFetchLoadAdapter adapter;

    /**
     * 条目的根视图
     */
    protected View view;

    protected Context context;

    /**
     * Null until the first bind, and replaced on each bind of a recycled row.
     */
    protected IMMessage message;

    private View contentView;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 内容区域的布局
     */
    protected abstract int getContentResId();

    /**
     * 内容区域的控件初始化
     */
    protected abstract void inflateContentView();

    /**
     * 将消息数据绑定到内容区域
     */
    protected abstract void bindContentView();

    /**
     * 内容区域点击事件响应处理
     */
    protected void onItemClick() {
    }

    /**
     * 文本、图片、音视频消息按收发方向靠左或靠右，其余（卡片、提示）居中
     */
    protected boolean isMiddleItem() {
        // Only text, image and avchat messages are aligned by direction; every other type is
        // centered.
        MsgTypeEnum type = message.getMsgType();
        return type != MsgTypeEnum.text && type != MsgTypeEnum.image && type != MsgTypeEnum.avchat;
    }

    /**
     * 创建条目视图：框架加内容
     */
    public View create(ViewGroup parent) {
        context = parent.getContext();
        view = LayoutInflater.from(context).inflate(R.layout.nim_message_item, parent, false);
        FrameLayout content = view.findViewById(R.id.message_item_content);
        // Inflating with the FrameLayout as parent, but not attached, gives the content
        // FrameLayout layout params, which bind casts and edits.
        contentView = LayoutInflater.from(context).inflate(getContentResId(), content, false);
        content.addView(contentView);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        };
        // The frame and the content view share one listener, so a tap anywhere on the row reaches
        // onItemClick.
        view.setOnClickListener(click);
        contentView.setOnClickListener(click);
        // Runs last, once view and the content are in place, so subclasses can look up their
        // widgets.
        inflateContentView();
        return view;
    }

    /**
     * 绑定一条消息
     */
    public void bind(IMMessage message) {
        this.message = message;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        // For example, an outgoing text goes to END, an incoming image to START and a tip to
        // CENTER_HORIZONTAL. The gravity is set on every bind because a recycled row may last have
        // shown a message going the other way.
        params.gravity = isMiddleItem() ? Gravity.CENTER_HORIZONTAL
                : message.getDirect() == MsgDirectionEnum.Out ? Gravity.END : Gravity.START;
        contentView.setLayoutParams(params);
        bindContentView();
    }

    protected final <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    protected void setHtmlText(TextView textView, String text) {
        // The text is parsed as HTML, so any tags in it become formatting.
        textView.setText(Html.fromHtml(text));
    }

    protected MsgAdapter getMsgAdapter() {
        // Valid only when the holder was created by MsgAdapter; any other adapter type makes this
        // cast throw ClassCastException.
        return (MsgAdapter) adapter;
    }
}
