/*
 * Declares the panel API used for login, logout, onboarding, push credentials, the dashboard, and
 * lookups of rooms, diaries, surveys and passive tasks. Factory.create builds a new OkHttp client,
 * with the connectivity interceptor ahead of BASIC logging, and wraps it in Retrofit. Each method
 * returns a Call whose raw ResponseBody the caller parses. Request objects passed as @Body are
 * turned into JSON by the Gson converter.
 */
package com.drametia.cucumber.pulseofthenation.api;

import android.content.Context;

import com.pixplicity.easyprefs.library.Prefs;
import com.drametia.cucumber.pulseofthenation.model.login.LoginRequest;
import com.drametia.cucumber.pulseofthenation.model.logout.LogoutRequest;
import com.drametia.cucumber.pulseofthenation.model.notification.NotificationCredentialRequest;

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
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiServiceExplor {
  class Factory {
    public static com.drametia.cucumber.pulseofthenation.api.ApiServiceExplor create(Context context) {
      HttpLoggingInterceptor logginginterceptor = new HttpLoggingInterceptor();
      logginginterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

      OkHttpClient okHttpClient = new OkHttpClient.Builder()
          .addInterceptor(new ConnectivityInterceptor(context))
          .addInterceptor(logginginterceptor)
          .build();

      // The base URL is read from the FIXED_URL preference each time create runs, falling back to
      // the built-in address. A changed preference therefore affects only services created
      // afterwards. Retrofit requires the URL to end in a slash, because the relative paths below
      // are resolved against it.
      Retrofit retrofit = new Retrofit.Builder()
          .baseUrl(Prefs.getString("FIXED_URL", "https://panel-api.example/api/v2/"))
          .client(okHttpClient)
          .addConverterFactory(GsonConverterFactory.create())
          .build();

      return retrofit.create(com.drametia.cucumber.pulseofthenation.api.ApiServiceExplor.class);
    }
  }

  @POST("auth/login")
  Call<ResponseBody> login(@Body LoginRequest request);

  @GET("onboarding")
  Call<ResponseBody> onboarding(@Header("token") String authorization);

  @POST("auth/logout")
  Call<ResponseBody> logout(@Body LogoutRequest request);

  @POST("push_notification_credentials")
  Call<ResponseBody> pushNotificationCredentials(@Header("token") String authorization, @Body NotificationCredentialRequest request);

  @GET("dashboards")
  Call<ResponseBody> dashboard(@Header("token") String authorization);

  @GET("rooms/{room_id}/info")
  Call<ResponseBody> getRoomById(@Header("token") String authorization, @Path("room_id") String roomId);

  @GET("diaries/{diary_id}/info")
  Call<ResponseBody> getDiaryById(@Header("token") String authorization, @Path("diary_id") String diaryId);

  @GET("surveys/{survey_id}")
  Call<ResponseBody> getSurveyById(@Header("token") String authorization, @Path("survey_id") String surveyId);

  /**
   * The task id is encoded into the path, and the security token is added as the security_token
   * query parameter, alongside the token header.
   */
  @GET("passive_tasks/{id}")
  Call<ResponseBody> getSurvayUrl(@Header("token") String authorization, @Path("id") String taskId, @Query("security_token") String securityToken);

}
