/*
 * Writes a list of geofence points to a private CSV file, one line each, replacing the earlier
 * contents. It also reports whether that file exists and builds a FileProvider URI for it. Writes
 * go to a static Handler created at class initialisation, so they run on that thread's looper
 * after saveGeofence has returned.
 */
package com.drametia.cucumber.pulseofthenation.module.geofences;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.FileProvider;

import com.drametia.cucumber.pulseofthenation.model.geofences.GeofencePoint;

import java.io.BufferedWriter;
import java.io.File;
import java.io.OutputStreamWriter;
import java.util.List;

public class GeofenceDataSaver {
    private static final String fileName = "geofences.csv";
    private static Handler handler = new Handler();

    public static void saveGeofence(final Context context, final List<GeofencePoint> geofences) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BufferedWriter out;
                try {
                    out = new BufferedWriter(new OutputStreamWriter(context
                            .openFileOutput(fileName, Context.MODE_PRIVATE)));
                    for (GeofencePoint geofence : geofences) {
                        // Each line is whatever GeofencePoint.toString returns.
                        out.write(geofence.toString());
                        out.newLine();
                    }
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static File getFile(Context context) {
        return new File(context.getFilesDir(), fileName);
    }

    public static Uri getFileUri(Context context) {
        return FileProvider.getUriForFile(context, "com.mydomain.fileprovider", getFile(context));
    }

    public static boolean isFileExists(Context context) {
        // This only checks that the file exists. An earlier save of an empty list also creates it,
        // so true does not guarantee any rows.
        return getFile(context).exists();
    }
}
