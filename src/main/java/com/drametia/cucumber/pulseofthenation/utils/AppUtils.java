/*
 * Shows a long Snackbar. The view passed in only anchors it, and Snackbar finds a suitable parent
 * from there.
 */
package com.drametia.cucumber.pulseofthenation.utils;

import android.support.design.widget.Snackbar;
import android.view.View;

public class AppUtils {

    public static void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
