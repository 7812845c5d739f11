/*
 * Stand-in for Fabric (io.fabric.sdk.android), which starts the crash-reporting kits; not served.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    public static void with(Context context, Object... kits) {
        Log.i("Fabric", "Started with " + kits.length + " kit(s)");
    }
}
