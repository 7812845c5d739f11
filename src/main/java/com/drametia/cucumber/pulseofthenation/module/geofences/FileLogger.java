/*
 * Appends timestamped lines to a private app file when logging is enabled, and exposes that file
 * as a FileProvider content URI for sharing. One lazily created instance holds the enabled flag
 * and a Handler. Writes are posted to that Handler, so they run later on the looper of the thread
 * that first called getInstance.
 */
package com.drametia.cucumber.pulseofthenation.module.geofences;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.FileProvider;

import java.io.BufferedWriter;
import java.io.File;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger {
    private static FileLogger instance = null;
    private static final String fileName = "logs.txt";
    /**
     * While this is false, logMessage returns before posting anything.
     */
    private boolean isLoggerEnable = false;

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so that thread needs
     * a prepared Looper.
     */
    private Handler handler = new Handler();

    private FileLogger() {
    }

    public static FileLogger getInstance() {
        if (instance == null) instance = new FileLogger();
        return instance;
    }

    public void logMessage(final Context context, final String message) {
        if (!isLoggerEnable) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The time is taken when the Runnable runs, not when logMessage was called, and it
                // has minute precision in the default locale.
                String currentDateandTime = new SimpleDateFormat("MMM dd yyyy HH:mm").format(new Date(System.currentTimeMillis()));
                BufferedWriter out;
                try {
                    // MODE_APPEND keeps earlier entries. Because newLine is written before the
                    // text, the file starts with an empty line and ends without a line break.
                    out = new BufferedWriter(new OutputStreamWriter(context
                            .openFileOutput(fileName, Context.MODE_APPEND)));
                    out.newLine();
                    out.write(currentDateandTime + " :: " + message);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    // A failed write is printed and dropped, and that message is lost.
                    e.printStackTrace();
                }
            }
        });
    }

    private File getFile(Context context) {
        return new File(context.getFilesDir(), fileName);
    }

    public Uri getFileUri(Context context) {
        // The authority must match a provider declared for the app, and the file must lie in a
        // path that provider exposes. Otherwise getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, "com.mydomain.fileprovider", getFile(context));
    }
}
