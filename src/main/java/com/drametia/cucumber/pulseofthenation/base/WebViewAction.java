package com.drametia.cucumber.pulseofthenation.base;

/**
 * Tells the host which WebView feature asked for a permission; passed to showRequestPermission.
 */
public enum WebViewAction {
    /*Used When Needed Permissions*/
    SHOW_FILE_CHOOSER,
    RECORD_FROM_WEB_CAM

}
