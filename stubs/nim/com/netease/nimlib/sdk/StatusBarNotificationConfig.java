// Stand-in for com.netease.nimlib.sdk.StatusBarNotificationConfig of the NetEase IM SDK: how new messages are notified.
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public boolean ring;
    public boolean vibrate;
    public boolean titleOnlyShowAppName;
    public Class<? extends Activity> notificationEntrance;
}
