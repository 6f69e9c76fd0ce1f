/*
 * On any broadcast it starts DataService, unless the service's static service_status flag is
 * already true. Any exception during the start is printed rather than rethrown, so the receiver
 * never crashes.
 */
package com.vt.speedtest.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class DataReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("DataReceiver", "BroadcastReceiver: ");
        try {
            if(!DataService.service_status)

            {
                Intent serviceIntent = new Intent(context, DataService.class);
                // From Android O onward a background start must use startForegroundService; older
                // versions use startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(serviceIntent);
                } else {
                    context.startService(serviceIntent);
                }

            }

        }

        catch (Exception e){
            e.printStackTrace();
        }


    }
}
