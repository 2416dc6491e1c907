/*
 * A cache initializer that does nothing and holds no state, so calling it any number of times has
 * no effect.
 */
package com.taltalio.inquiry.uikit.impl.cache;

/**
 * 聊天室资料缓存。本项目没有聊天室，初始化没有内容。
 */
public class ChatRoomCacheManager {

    public static void initCache() {
    }
}
