/*
 * Checks the push message service. A message with a notification body posts one notification
 * carrying that body, and its tap intent opens MainActivity with from set to Notif. A data-only
 * message posts nothing, and a new token is written to the log under the getToken tag.
 */
package com.sylatec.flvanime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.sylatec.flvanime.Activity.MainActivity;
import com.sylatec.flvanime.Service.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Robolectric's shadow of this manager records every posted notification, which the tests read
     * back.
     */
    private final NotificationManager notifications = (NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void messageWithBodyShowsNotificationThatOpensMain() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The RemoteMessage is built with a Notification that carries a body text; the service
        // must turn it into the notification's text.
        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("Episode 25 is out")));

        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Episode 25 is out", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Notif", tap.getStringExtra("from"));
    }

    @Test
    public void dataOnlyMessageShowsNoneAndNewTokenIsLogged() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // With no notification part, the service posts nothing.
        service.onMessageReceived(new RemoteMessage(null));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        service.onNewToken("token-1");
        // The token is checked in the captured log, since onNewToken returns nothing.
        assertTrue(ShadowLog.getLogsForTag("getToken").stream().anyMatch(log -> log.msg.equals("token-1")));
    }
}
