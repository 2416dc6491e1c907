/*
 * Does nothing for either register value; it subscribes to nothing and holds no state.
 */
package com.taltalio.inquiry.uikit.impl.cache;

/**
 * 用户、好友、群资料的缓存。聊天界面只用账号本身，没有需要缓存的资料。
 */
public class DataCacheManager {

    public static void observeSDKDataChanged(boolean register) {
    }
}
