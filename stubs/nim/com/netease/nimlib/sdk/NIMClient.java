// Stand-in for com.netease.nimlib.sdk.NIMClient of the NetEase IM SDK: configuration, start and services of the
// in-process IM (msg.InProcessIm).
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.InProcessIm;

public class NIMClient {
    private static SDKOptions options;
    private static StatusBarNotificationConfig notificationConfig;
    private static boolean notificationEnabled;

    /** Keeps the options; there is no automatic login in process, so loginInfo is not used. */
    public static void config(Context context, LoginInfo loginInfo, SDKOptions sdkOptions) {
        options = sdkOptions;
    }

    public static void initSDK() {
        InProcessIm.initSDK();
    }

    /** AuthService, MsgService and MsgServiceObserve. */
    public static <T> T getService(Class<T> clazz) {
        return InProcessIm.service(clazz);
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        // Only stored here, so no status bar notification is ever shown, whereas the SDK notifies
        // incoming messages by this config.
        notificationConfig = config;
    }

    public static void toggleNotification(boolean on) {
        notificationEnabled = on;
    }

    /** The account of the last successful login, null after logout. */
    public static String getCurrentAccount() {
        return InProcessIm.account();
    }
}
