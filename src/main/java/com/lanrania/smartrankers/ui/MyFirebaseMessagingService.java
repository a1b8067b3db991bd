/*
 * Turns each received Firebase message into a system notification that opens Dashboard. On Android
 * O and later it registers the notification channels and builds with channel "3000"; on earlier
 * versions it uses the builder without a channel. The notification takes its text from the
 * message's notification body, plays the raw coins sound and uses id 1.
 */
package com.lanrania.smartrankers.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lanrania.smartrankers.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Resource URI of the raw coins sound, which is passed to setSound below.
        Uri uri= Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.coins);
                Intent i=new Intent(this, Dashboard.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // FLAG_ONE_SHOT lets the pending intent be used once; CLEAR_TOP brings an existing
                // Dashboard forward and closes the activities above it.
                PendingIntent pi=PendingIntent.getActivity(this,0,i,PendingIntent.FLAG_ONE_SHOT);
                NotificationCompat.Builder nb=new NotificationCompat.Builder(this);

                NotificationManager nm=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String channelId = getString(R.string.default_notification_channel_id);
                        NotificationChannel notificationChannel = new NotificationChannel(channelId, "Smart Rankers", NotificationManager.IMPORTANCE_HIGH);
                        notificationChannel.setDescription("Smart Rankers");
                        nm.createNotificationChannel(notificationChannel);
                        nb.setChannelId(channelId);
                    }

                    NotificationChannel nc=new NotificationChannel("3000","Smart Rankers",NotificationManager.IMPORTANCE_HIGH);
                    nc.setDescription("Smart Rankers");
                    nc.setName("Smart Rankers");
                    nc.enableLights(true);
                    nb.setPriority(Notification.PRIORITY_MAX);
                    nc.setLightColor(Color.BLUE);

                    nb.setSmallIcon(R.drawable.logo);
                    nb.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo));
                    nm.createNotificationChannel(nc);
                    // nb is replaced by a builder bound to channel "3000", so settings made on the
                    // earlier builder do not carry over; every visible field is set after this
                    // branch.
                    nb=new NotificationCompat.Builder(this,"3000");
                }else{
                    nb=new NotificationCompat.Builder(this);
                }
                nb.setPriority(Notification.PRIORITY_MAX);
                nb.setContentTitle("Smart Rankers");
                // The body comes from the notification payload; getNotification() returns null for
                // a message that carries only data.
                nb.setContentText(remoteMessage.getNotification().getBody());

                nb.setAutoCancel(true);
                nb.setSmallIcon(R.drawable.logo);
                nb.setLargeIcon(BitmapFactory.decodeResource(getResources(),R.drawable.logo));
                nb.setCategory("Smart Rankers");
                nb.setWhen(System.currentTimeMillis());
                nb.setSound(uri);

                nb.setContentIntent(pi);
                // The fixed id 1 means each new message replaces the notification already shown
                // rather than adding another one.
                nm.notify(1,nb.build());
    }
}
