/*
 * Screen with two buttons that each share a file through the system chooser. One sends the
 * geofence CSV written by GeofenceDataSaver and the other the log file kept by FileLogger. Each
 * file goes as a content URI in the EXTRA_STREAM of an ACTION_SEND intent.
 */
package com.drametia.cucumber.pulseofthenation.module.geofences;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.drametia.cucumber.pulseofthenation.R;

public class GeofenceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geofence);

        // The shareGeofence button is local and only captured by its listener, hence final.
        final Button shareFile = findViewById(R.id.shareGeofence);
        Button shareLog = findViewById(R.id.shareLogs);

        shareLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareLog();
            }
        });

        shareFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareFile();
            }
        });
    }


    private void shareFile() {
        // If the geofence file has not been written yet, a toast is shown and no intent is sent.
        if (!GeofenceDataSaver.isFileExists(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "File not created", Toast.LENGTH_LONG).show();
            return;
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, GeofenceDataSaver.getFileUri(getApplicationContext()));
        // The wildcard type lets any app that accepts ACTION_SEND streams appear in the chooser.
        shareIntent.setType("*/*");
        startActivity(Intent.createChooser(shareIntent, "Send to"));
    }

    private void shareLog() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // There is no existence check here; the URI is built from the file path whether or not any
        // log line was written.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileLogger.getInstance().getFileUri(getApplicationContext()));
        shareIntent.setType("*/*");
        startActivity(Intent.createChooser(shareIntent, "Send to"));
    }
}
