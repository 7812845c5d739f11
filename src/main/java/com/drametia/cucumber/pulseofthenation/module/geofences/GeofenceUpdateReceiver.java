/*
 * Starts GeofenceUpdateService on any broadcast this receiver gets; the intent's action is not
 * checked. On Android 8.0 and later it uses the service's foreground start, because background
 * service starts are restricted there, and the plain start otherwise.
 */
package com.drametia.cucumber.pulseofthenation.module.geofences;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class GeofenceUpdateReceiver extends BroadcastReceiver {
    public static final String START_ACTION = "com.explor.test.module.geofences.START";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            GeofenceUpdateService.startForeground(context);
        else
            GeofenceUpdateService.startService(context);
    }

}
