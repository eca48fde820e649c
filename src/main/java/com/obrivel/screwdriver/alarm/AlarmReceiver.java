package com.obrivel.screwdriver.alarm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.obrivel.R;
import com.obrivel.screwdriver.activity.MainActivity;

/**
 * Shows the notification of a growth task whose alarm AlarmHelper set; tapping it opens the task
 * list.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int id = (int) intent.getLongExtra("id", 0);
        String title = intent.getStringExtra("title");

        PendingIntent pendingIntent = PendingIntent.getActivity(context, id,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_alarm_on_white_24dp)
                .setContentTitle(context.getResources().getString(R.string.growth_tasks))
                .setTicker(title)
                .setContentText(title)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The task id as notification id replaces an earlier notification of the same task.
        notificationManager.notify(id, builder.build());
    }
}
