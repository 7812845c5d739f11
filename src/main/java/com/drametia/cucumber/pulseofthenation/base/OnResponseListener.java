/*
 * Callback pair that reports either an untyped success result or an untyped error.
 */
package com.drametia.cucumber.pulseofthenation.base;

public interface OnResponseListener {
    void onSuccess(Object response);

    void onError(Object error);
}
