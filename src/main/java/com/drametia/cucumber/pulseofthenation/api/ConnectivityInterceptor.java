package com.drametia.cucumber.pulseofthenation.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Stops a request before it is sent when the device has no active network, with a
 * NoConnectivityException that callers tell apart from other failures.
 */
public class ConnectivityInterceptor implements Interceptor {

  private final Context context;

  public ConnectivityInterceptor(Context context) {
    this.context = context;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    // Looked up on every call, so the check reflects the network at the moment each request
    // starts.
    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    // Null means there is no active network at all; a network that is present but not connected
    // also fails.
    if (networkInfo == null || !networkInfo.isConnected()) {
      throw new NoConnectivityException();
    }
    return chain.proceed(chain.request());
  }
}
