/*
 * Turns Firebase Cloud Messaging events into user-facing notifications. A new registration token
 * is only logged. A message with a notification payload has its body passed to showNotification.
 * That method posts a notification that opens MainActivity with the extra "from" set to "Notif"
 * when tapped. On Android O and later it first registers the "main channel" channel that the
 * builder then targets.
 */
package com.sylatec.flvanime.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sylatec.flvanime.Activity.MainActivity;
import com.sylatec.flvanime.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    Context context;
    @Override
    public void onNewToken(String token) {
        // The token is only written to logcat under the "getToken" tag and is not stored or sent
        // anywhere here.
        Log.i("getToken",token);
    }


    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Data-only messages carry no notification payload
        if (message.getNotification() == null)
            return;
        showNotification(message.getNotification().getBody());
    }

    /**
     * Only the body text varies between notifications; the title is always the app name.
     */
    public void  showNotification(String body){

        Intent i=new Intent(getApplicationContext(), MainActivity.class);
        i.putExtra("from","Notif");

        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(i);


        // FLAG_ONE_SHOT lets this PendingIntent fire only once.
        PendingIntent pendingIntent=PendingIntent.getActivity(getApplicationContext(),0,i,PendingIntent.FLAG_ONE_SHOT);

        // From Android O a notification must name an existing channel or it is not shown. Creating
        // a channel with an id that already exists does nothing, so repeating this call on every
        // message is harmless.
        if(android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
            NotificationManager notificationManager=(NotificationManager)getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel=new NotificationChannel("main channel","Channel Name", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("Channel Description");
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);

            if(notificationManager!=null)
                notificationManager.createNotificationChannel(notificationChannel);
        }
        // The channel id here must match the one created above.
        NotificationCompat.Builder notificationBuilder= new NotificationCompat.Builder(getApplicationContext(), "main channel");
        notificationBuilder.setSmallIcon(R.mipmap.ic_logo);
        notificationBuilder.setContentTitle(getString(R.string.app_name));//title
        notificationBuilder.setContentText(body);//message
        // Lights are on for 500 ms and off for 5000 ms. On Android O and later the channel's
        // settings apply instead.
        notificationBuilder.setLights(Color.WHITE,500,5000);

        notificationBuilder.setColor(getResources().getColor(R.color.colorPrimary));

        notificationBuilder.setAutoCancel(true);

        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManagerCompat mgr=NotificationManagerCompat.from(getApplicationContext());
        // The fixed id 1400 makes each new notification replace the previous one rather than
        // stack.
        mgr.notify(1400,notificationBuilder.build());

    }
}
