/*
 * Posts a reminder notification for one note. On Android O and later a channel is created first,
 * because posting needs one. Tapping the notification sends an explicit ACTION_CLICK_NOTE
 * broadcast to NoteReceiver, with the note id under EXTRA_NOTE. The note id's string hash serves
 * both as the notification id and as the PendingIntent request code.
 */
package com.alravik.floattool.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.assistive.quicktouch.R;
import com.alravik.floattool.bean.NoteInfoBean;

public class NotificationHelper {

    /**
     * Intent keys and actions shared with the receiving side. They are public and not final, so
     * other code can reassign them.
     */
    public static String EXTRA_NOTE = "extra_note";
    public static String ACTION_BROAD = "action_broad";
    public static String ACTION_CLICK_NOTE = "action_click_note";

    /**
     * The same id is used to create the channel and to build the notification, so the two must
     * match for the notification to post on O and later.
     */
    private static String NOTIFY_CHANNEL_ID = "notify_note"; // 渠道id


    public static void showNoteNotification(final Context context, final NoteInfoBean bean) {
        // createNotificationChannel does nothing if the channel already exists, so calling this on
        // every post is cheap. It also means later changes to the channel settings do not reach an
        // existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 带channel属性
            NotificationHelper.createNotificationChannel(context, NOTIFY_CHANNEL_ID,
                    context.getString(R.string.notify_desc), NotificationManager.IMPORTANCE_HIGH,
                    context.getString(R.string.notify_desc));
        }
        // 使用笔记id的hashcode
        int notificationId = String.valueOf(bean.id).hashCode();
        // For example, note id 5 becomes "5".hashCode(), which is 53. Reposting the same note
        // replaces its notification. Because the request code differs per note, each note keeps
        // its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes that intent's extras.
        Intent backIntent = new Intent(ACTION_CLICK_NOTE);
        backIntent.putExtra(EXTRA_NOTE, bean.id);

        // The component is named by class-name string, which makes the broadcast explicit and
        // delivered only to that receiver.
        backIntent.setComponent(new ComponentName(context.getPackageName(), "com.alravik.floattool.weight.NoteReceiver"));
        PendingIntent backPendingIntent = PendingIntent.getBroadcast(context, notificationId, backIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(context, NOTIFY_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notifications)
                .setContentTitle(context.getResources().getString(R.string.notify_desc))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentText(bean.content)
                .setTicker("")
                .setContentIntent(backPendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();
        // This overwrites the DEFAULT_ALL set in the builder, leaving sound as the only default.
        notification.defaults = Notification.DEFAULT_SOUND;
        // This assignment replaces every flag the builder set, leaving auto-cancel only, so a tap
        // dismisses the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);
    }


    /**
     * Looks the channel up by id and builds it only when it is absent. The settings below
     * therefore apply only the first time; after that, the user or the system owns the channel.
     */
    public static void createNotificationChannel(Context context, String id, String name, int importance, String description) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannel mChannel = mNotificationManager.getNotificationChannel(id);
        if (mChannel == null) {
            mChannel = new NotificationChannel(id, name, importance);

            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            mChannel.setLightColor(Color.RED); //手机亮灭时的闪灯颜色
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            mChannel.setShowBadge(true);// 显示角标
            // 允许绕过请勿打扰模式
            mChannel.setBypassDnd(true);

            // The pattern is in milliseconds and alternates off and on: wait 100, vibrate 200,
            // wait 300, vibrate 400.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400});
            mChannel.setDescription(description);
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }
}
