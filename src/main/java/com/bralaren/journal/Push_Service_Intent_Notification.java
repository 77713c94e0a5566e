/*
 * Turns push messages into notifications that open the article detail screen on one article. The
 * intent arrives from Push_Broadcast_Receiver holding a wake lock, which is released after the
 * message is handled. Error and deleted types post a notice with article id "1"; message types
 * wait about fifteen seconds, then post the "m" text with the "id" extra.
 */
package com.bralaren.journal;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.ArrayList;
import java.util.Random;

public class Push_Service_Intent_Notification extends IntentService
{
    public static final String TAG = "GCMNotificationIntentService";
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;

    String title;

    public Random rand = new Random();

    public Push_Service_Intent_Notification() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // With no extras nothing is posted, but the wake lock is still released below.
        if (!extras.isEmpty()) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)){
                sendNotification("Send error: " + extras.toString(), "1");
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                sendNotification("Deleted messages on server: " + extras.toString(), "1");
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

                // Three five-second sleeps delay each message notification by about fifteen
                // seconds.
                for (int i = 0; i < 3; i++) {
                    Log.i(TAG,
                            "Working... " + (i + 1) + "/3 @ "
                                    + SystemClock.elapsedRealtime());
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                    }
                }

                Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());

                // The "id" extra must be integer text, because sendNotification parses it.
                sendNotification(extras.getString("m"), extras.getString("id"));
                Log.i(TAG, "Received: " + extras.toString());

            }
        }

        // Releases the wake lock taken by the receiver; reached on every path that does not throw.
        Push_Broadcast_Receiver.completeWakefulIntent(intent);
    }

    // Put the message into a notification and post it.
    private void sendNotification(String msg, String id) {
        Log.d(TAG, "Preparing to send notification...: " + msg);
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        ArrayList<Class_Article> listOfArticle = new ArrayList<Class_Article>();
        Class_Article ar = new Class_Article();
        // Integer.valueOf throws on a null or non-numeric id, and no notification is posted then.
        ar.setID(Integer.valueOf(id));
        ar.setTitle(msg);

        listOfArticle.add(ar);

        Intent intent = new Intent(this, Activity_Article_Detail_Swipe.class);
        intent.putExtra("index", 0);
        intent.putExtra("notif", true);
        // A one-item list with index 0 makes the detail screen open that article; "notif" marks it
        // as opened from a notification.
        intent.putParcelableArrayListExtra("articles", listOfArticle);

        // Random id in 0..9999, used as both request code and notification id, so notifications
        // with different ids stay separate with their own extras.
        int notif_id = rand.nextInt(10000);

        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent contentIntent = PendingIntent.getActivity(this, notif_id,
                intent, PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(msg))
                        .setContentText(msg)
                        .setLights(Color.RED, 1000, 4000);

        mBuilder.setContentIntent(contentIntent);

        // The notification is removed when tapped.
        mBuilder.setAutoCancel(true);

        mNotificationManager.notify(notif_id, mBuilder.build());

        Log.d(TAG, "Notification sent successfully.");
    }

}
