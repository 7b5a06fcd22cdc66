package com.soldebex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soldebex.gcmutils.AlarmReceiver;

public class BootReceiver extends BroadcastReceiver {

    /**
     * The first alarm is due now, then about hourly. Being inexact, the system may batch it, and
     * RTC_WAKEUP wakes a sleeping device.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // AlarmReceiver runs every hour: it shows the day's reminders between 13:00 and 22:00 and resets them at night
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), 0);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis(), AlarmManager.INTERVAL_HOUR, alarmIntent);
    }
}
