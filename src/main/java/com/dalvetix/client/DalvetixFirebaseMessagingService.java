/*
 * Turns incoming push messages that carry a data payload into a system notification and, for
 * reward messages, also into an app-wide broadcast. onMessageReceived drops messages whose data
 * map is empty and hands the rest to showNotification. That method builds the notification from
 * the "title" and "body" data keys and adds a tap action that opens MainActivity with its parent
 * back stack. It registers a channel on Android O and later, posts the notification, and then
 * checks the "info" key for the broadcast.
 */
package com.dalvetix.client;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.instantcashgift.rewards.R;

public class DalvetixFirebaseMessagingService extends FirebaseMessagingService {
    private NotificationManager notificationManager;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FIREBASE", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
           // Messages that carry only a notification block and no data entries never reach this
           // method, so nothing is shown for them here.
           showNotification(remoteMessage);
        }
    }

    /**
     * Every call posts under id 0, so a newer message replaces the previous notification instead
     * of stacking beside it.
     */
    private void showNotification(RemoteMessage remoteMessage) {
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        int pushIcon = R.drawable.push_icon;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pushIcon = R.drawable.ic_push_icon;
        }
        // On O and later this channel id is replaced by the setChannelId call below; older
        // versions ignore channels.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "notify_001")
                .setColor(ContextCompat.getColor(this, R.color.push_background))
                .setSmallIcon(pushIcon)
                .setContentTitle(remoteMessage.getData().get("title"))
                .setContentText(remoteMessage.getData().get("body"))
                .setSound(soundUri);


        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            final Intent resultIntent = new Intent(this, MainActivity.class);
            // TaskStackBuilder adds MainActivity's declared parents beneath it, so pressing back
            // after a tap walks that parent chain instead of leaving the app.
            final TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(resultIntent);
            // With request code 0 and FLAG_UPDATE_CURRENT, one PendingIntent is reused and its
            // extras are refreshed each time.
            final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(resultPendingIntent).setPriority(Notification.PRIORITY_HIGH);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "customnotif";
            CharSequence channelName = "Used for custom notification";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            // Calling this on every message with the same id does not create a second channel.
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId(channelId);
        }
        notificationManager.notify(0, builder.build());
        // Only an "info" value of exactly "reward" sends the broadcast; a missing key gives null
        // and is skipped.
        String data = remoteMessage.getData().get("info");
        if (data != null && data.equals("reward")) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The whole data map goes as its toString text under msgBody, nested in a bundle under
            // "msg", for any receiver listening for ACTION_NOTIFICATION.
            bundle.putString("msgBody", remoteMessage.getData().toString());
            intent.putExtra("msg", bundle);
            intent.setAction("ACTION_NOTIFICATION");
            sendBroadcast(intent);
        }
    }

}
