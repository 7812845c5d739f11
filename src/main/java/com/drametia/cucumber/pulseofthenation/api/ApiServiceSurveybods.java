/*
 * Defines a geofence service client with three calls: a connection test, a fetch of geofences for
 * a posted GeofenceRequest, and an upload of a PassiveTask log. Each create call builds a fresh
 * OkHttp client and Retrofit instance against a fixed base URL. The connectivity interceptor runs
 * before BASIC logging, and each call hands back the raw body.
 */
package com.drametia.cucumber.pulseofthenation.api;

import android.content.Context;

import com.drametia.cucumber.pulseofthenation.model.geofences.GeofenceRequest;
import com.drametia.cucumber.pulseofthenation.model.geofences.PassiveTask;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiServiceSurveybods {
  class Factory {
    public static com.drametia.cucumber.pulseofthenation.api.ApiServiceSurveybods create(Context context) {
      HttpLoggingInterceptor logginginterceptor = new HttpLoggingInterceptor();
      logginginterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

      OkHttpClient okHttpClient = new OkHttpClient.Builder()
          .addInterceptor(new ConnectivityInterceptor(context))
          .addInterceptor(logginginterceptor)
          .build();

      Retrofit retrofit = new Retrofit.Builder()
          .baseUrl("https://geo-api.example/api/")
          .client(okHttpClient)
          .addConverterFactory(GsonConverterFactory.create())
          .build();

      return retrofit.create(com.drametia.cucumber.pulseofthenation.api.ApiServiceSurveybods.class);
    }

  }

  @GET("panelists/connection_test")
  Call<ResponseBody> testConnection1(@Header("token") String authorization);

  /**
   * This is a POST: the GeofenceRequest is sent as a JSON body through the Gson converter, with
   * the token header alongside.
   */
  @POST("geofences")
  Call<ResponseBody> getGeofences(@Header("token") String authorization, @Body GeofenceRequest request);

  @POST("geofences/logs")
  Call<ResponseBody> sendPassiveTask(@Header("token") String authorization, @Body PassiveTask request);

}
