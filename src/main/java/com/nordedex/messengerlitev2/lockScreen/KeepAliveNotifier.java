/*
 * Puts a service into the foreground with a silent, ongoing notification and later removes that
 * notification. Both methods use notification id 1, so cancelNotification clears the one
 * showForegroundNotification posted. On Android O and above, a minimum-importance channel with id
 * "10001" is created first and the builder is tied to it.
 */
package com.nordedex.messengerlitev2.lockScreen;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.eltech.messengeraio.R;

class KeepAliveNotifier {

    static void showForegroundNotification(Service service) {
        // FLAG_UPDATE_CURRENT replaces the extras of any matching pending intent already held;
        // FLAG_IMMUTABLE keeps other apps from filling in the empty intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Re-creating a channel with an existing id does not duplicate it, so this can run
                // on every call.
                NotificationChannel notificationChannel = new NotificationChannel("10001",
                    service.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_MIN);

                notificationChannel.setSound(null, null);
                notificationChannel.setShowBadge(false);
                notificationChannel.setLightColor(ContextCompat.getColor(service, R.color.colorPrimary));

                notificationManager.createNotificationChannel(notificationChannel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(service.getApplicationContext(), "10001");
            builder.setSmallIcon(R.mipmap.ic_launcher)

                .setAutoCancel(false)
                .setOngoing(true)
                .setChannelId("10001")
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent);

            // On O and above only a title is set; older versions get the app name as the title and
            // the message as body text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setContentTitle("Keep app alive use lock screen function");
            } else {
                builder.setContentText("Keep app alive use lock screen function")
                    .setContentTitle(service.getString(R.string.app_name));

            }

            // If the notification manager is null, startForeground is never reached and the
            // service stays in the background.
            service.startForeground(1, builder.build());
        }
    }

    static void cancelNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.cancel(1);
        }
    }
}
