package com.drametia.cucumber.pulseofthenation.utils;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

public class Utils {

    /**
     * Logs the event with the item's category, name and id.
     */
    public static void logFirebaseEvent(FirebaseAnalytics firebaseAnalytics, String category, String name, String id, String event) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        firebaseAnalytics.logEvent(event, bundle);
    }

    /**
     * Tints the tile with the colour ("#RRGGBB"), and loads the image over it when there is one.
     */
    public static void loadImage(ImageView imageView, String url, String color) {
        if (color != null && !color.isEmpty()) {
            // parseColor throws for text that is not a colour; a null or empty colour leaves the
            // background as it was.
            imageView.setBackgroundColor(Color.parseColor(color));
        }
        if (url != null && !url.isEmpty()) {
            // Picasso loads asynchronously, so the tint shows until the image arrives; with no url
            // only the tint remains.
            Picasso.with(imageView.getContext()).load(url).into(imageView);
        }
    }
}
