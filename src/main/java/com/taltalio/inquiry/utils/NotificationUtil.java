/*
 * Shows a prompt only when this app's notifications are turned off, and its confirm button opens
 * the system notification settings page for this app.
 */
package com.taltalio.inquiry.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * 通知权限
 */
public class NotificationUtil {

    /**
     * 应用通知未开启时弹窗提示，可跳到系统的通知设置
     */
    public static void showNotifyDialog(final Context context, String message) {
        // Returns without any dialog when notifications are already enabled, so callers can call
        // this on every screen entry without repeating the prompt.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package name extra selects which app's page opens, so the settings
                        // screen lands on this app's own notification page.
                        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                        context.startActivity(intent);
                    }
                })
                .show();
    }
}
