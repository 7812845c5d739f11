/*
 * Builds a Retrofit client for one dashboards endpoint. The caller's token goes in a "token"
 * header, and the raw response body comes back for the caller to parse.
 */
package com.drametia.cucumber.pulseofthenation.api;

import android.content.Context;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface ApiServiceApiary {
  class Factory {
    public static com.drametia.cucumber.pulseofthenation.api.ApiServiceApiary create(Context context) {
      HttpLoggingInterceptor logginginterceptor = new HttpLoggingInterceptor();
      logginginterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

      // Application interceptors run in the order they are added, so the connectivity interceptor
      // sees each request before the logging one. At BASIC level the logger records only the
      // request and response lines.
      OkHttpClient okHttpClient = new OkHttpClient.Builder()
          .addInterceptor(new ConnectivityInterceptor(context))
          .addInterceptor(logginginterceptor)
          .build();

      Retrofit retrofit = new Retrofit.Builder()
          .baseUrl("https://mock-api.example/api/v2/")
          .client(okHttpClient)
          .addConverterFactory(GsonConverterFactory.create())
          .build();

      return retrofit.create(com.drametia.cucumber.pulseofthenation.api.ApiServiceApiary.class);
    }
  }

  @GET("dashboards")
  Call<ResponseBody> dashboards(@Header("token") String authorization);

}
