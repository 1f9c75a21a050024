/*
 * Starts and cancels a repeating alarm that launches a given service class with a given action
 * string. Both methods rebuild the same Intent and PendingIntent, so a stop call finds the alarm
 * that a start call set up only when it passes the same class and action.
 */
package com.peltanor.happygo.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class PollingUtils {
    // 开启轮询服务
    public static void startPollingService(Context context, int seconds, Class<?> cls, String action) {

        // 获取时间过程管理者
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // 设置intent
        Intent intent = new Intent(context, cls);

        intent.setAction(action);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses any existing PendingIntent for this class
        // and action, so calling start again replaces the earlier schedule instead of adding a
        // second alarm; seconds * 1000 turns the interval into milliseconds, e.g. 30 gives 30000.
        PendingIntent pendingIntent = PendingIntent.getService(context,0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        //AlarmManager.ELAPSED_REALTIME_WAKEUP:按手机开机后到现在的时间计时，并唤醒系统
        //SystemClock.elapsedRealtime():手机开机后时间
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), seconds * 1000, pendingIntent);
    }

    // 停止轮询
    public static void stopPollingService(Context context, Class<?> cls, String action) {

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context,cls);

        intent.setAction(action);

        // The intent must match the one built in startPollingService in class, action and request
        // code, or the lookup returns a different PendingIntent and cancel removes nothing.
        PendingIntent pendingIntent = PendingIntent.getService(context,0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        manager.cancel(pendingIntent);
    }
}
