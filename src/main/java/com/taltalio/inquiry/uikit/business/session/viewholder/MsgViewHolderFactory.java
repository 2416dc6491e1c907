/*
 * Picks the holder class for a message. Text, tip and image have fixed holders, and any other type
 * is looked up in a static table keyed by attachment class. The table and the tip slot are filled
 * through register and registerTipMsgViewHolder, so registration must happen before the lookups it
 * should affect. Anything unmatched falls back to MsgViewHolderUnknown.
 */
package com.taltalio.inquiry.uikit.business.session.viewholder;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;

/**
 * 消息项展示ViewHolder工厂类：附件类型到 holder 的对应，文本、图片、提示消息和未知消息的 holder
 */
public class MsgViewHolderFactory {

    /**
     * Static and shared by every adapter; registering the same attachment class again replaces its
     * holder.
     */
    private static final HashMap<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();

    private static Class<? extends MsgViewHolderBase> tipMsgViewHolder;

    public static void register(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolder) {
        tipMsgViewHolder = viewHolder;
    }

    public static Class<? extends MsgViewHolderBase> getViewHolderByType(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.text) {
            return MsgViewHolderText.class;
        } else if (message.getMsgType() == MsgTypeEnum.tip) {
            // Until a tip holder is registered, tip messages show as unknown.
            return tipMsgViewHolder == null ? MsgViewHolderUnknown.class : tipMsgViewHolder;
        } else if (message.getMsgType() == MsgTypeEnum.image) {
            return MsgViewHolderPicture.class;
        }
        Class<? extends MsgViewHolderBase> viewHolder = null;
        if (message.getAttachment() != null) {
            // 先按附件的类查，再按它的父类和接口查（如音视频通话附件是接口）
            Class<?> clazz = message.getAttachment().getClass();
            // For an attachment of class A that extends B and implements I, the order is A, I, B,
            // B's own interfaces, and so on up to Object. An exact class entry wins over its
            // interfaces. Only interfaces declared directly on each class are checked, not their
            // super-interfaces.
            while (viewHolder == null && clazz != null) {
                viewHolder = viewHolders.get(clazz);
                for (Class<?> type : clazz.getInterfaces()) {
                    if (viewHolder == null) {
                        viewHolder = viewHolders.get(type);
                    }
                }
                clazz = clazz.getSuperclass();
            }
        }
        // No attachment or no match gives the unknown holder, so the result is never null.
        return viewHolder == null ? MsgViewHolderUnknown.class : viewHolder;
    }
}
