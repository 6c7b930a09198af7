/*
 * Exercises the push messaging service under Robolectric: each message goes to a freshly created
 * service, and the results are read from the notification manager's shadow and from the broadcasts
 * and activity starts that the application recorded. A data message must post one notification
 * carrying the data's title and body, the push icon and the customnotif channel. Tapping it must
 * open MainActivity, and an ACTION_NOTIFICATION broadcast must carry the data map as text. A
 * message without data must post and broadcast nothing.
 */
package com.dalvetix.client;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.instantcashgift.rewards.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DalvetixFirebaseMessagingServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    /**
     * A new service instance is built for every call, so the checks read application-wide shadows
     * rather than fields of the service.
     */
    private void receive(RemoteMessage message) {
        Robolectric.buildService(DalvetixFirebaseMessagingService.class).create().get().onMessageReceived(message);
    }

    @Test
    public void rewardMessageNotifiesOpeningMainAndBroadcasts() throws Exception {
        RemoteMessage message = new RemoteMessage.Builder("sender@fcm")
                .addData("title", "Bonus").addData("body", "5 coins").addData("info", "reward").build();
        receive(message);

        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Bonus", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("5 coins", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_push_icon, notification.getSmallIcon().getResId());
        assertEquals("customnotif", manager.getNotificationChannel(notification.getChannelId()).getId());

        // send() fires the notification's PendingIntent. The started intent is then resolved
        // through the package manager, so the check holds whatever form the intent's target takes.
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);

        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("ACTION_NOTIFICATION", broadcast.getAction());
        // The extra is the map's toString, for example {title=Bonus, body=5 coins, info=reward} in
        // the map's own iteration order, wrapped in a bundle under msg.
        assertEquals(message.getData().toString(), broadcast.getBundleExtra("msg").getString("msgBody"));
    }

    @Test
    public void messageWithoutDataPostsAndSendsNothing() {
        receive(new RemoteMessage.Builder("sender@fcm").build());

        assertEquals(0, shadowOf(manager).size());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
