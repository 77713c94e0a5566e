/*
 * Receives push messages and hands them to Push_Service_Intent_Notification with a wake lock held
 * until that service releases it.
 */
package com.bralaren.journal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class Push_Broadcast_Receiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName comp = new ComponentName(context.getPackageName(),
                Push_Service_Intent_Notification.class.getName());
        // Start the service, keeping the device awake while it is launching.
        startWakefulService(context, (intent.setComponent(comp)));

        // Marks the broadcast as handled.
        setResultCode(Activity.RESULT_OK);
    }
}
