// Stand-in for com.netease.nimlib.sdk.SDKOptions of the NetEase IM SDK: options given to NIMClient.config.
package com.netease.nimlib.sdk;

public class SDKOptions {
    public String sdkStorageRootPath;
}
