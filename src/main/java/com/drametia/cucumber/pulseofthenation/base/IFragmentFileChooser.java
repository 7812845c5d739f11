/*
 * Host contract the web view file chooser relies on: checking and prompting for permissions,
 * reporting errors, launching a chooser intent with its callback, and supplying a context.
 */
package com.drametia.cucumber.pulseofthenation.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

public interface IFragmentFileChooser {

    boolean checkPermission();

    void showRequestPermission(WebViewAction webViewAction);

    void handleError(Exception e);

    boolean startFileChooser(Intent intent, ValueCallback<Uri[]> valueCallback, Uri pictureUri);

    Context getContext();
}
