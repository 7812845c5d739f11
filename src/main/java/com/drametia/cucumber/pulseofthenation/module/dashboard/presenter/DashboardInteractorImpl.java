/*
 * Starts dashboard requests against either of two API services and sends both through one shared
 * callback. The listener therefore hears from both endpoints in the same way.
 */
package com.drametia.cucumber.pulseofthenation.module.dashboard.presenter;

import com.drametia.cucumber.pulseofthenation.api.ApiServiceApiary;
import com.drametia.cucumber.pulseofthenation.api.ApiServiceExplor;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Any answer of the server goes to onSuccess for the view to parse; only a failed request goes to
 * onError with its message.
 */
public class DashboardInteractorImpl implements DashboardInteractor {

    @Override
    public void getDashboard(String apiKey, OnDashboardListener listener, ApiServiceExplor appService) {
        appService.dashboard(apiKey).enqueue(callback(listener));
    }

    @Override
    public void getDashboardApiary(String apiKey, OnDashboardListener listener, ApiServiceApiary appService) {
        appService.dashboards(apiKey).enqueue(callback(listener));
    }

    /**
     * A new callback is built for each request. The listener is final so the anonymous class can
     * still reach it when the call completes later.
     */
    private Callback<ResponseBody> callback(final OnDashboardListener listener) {
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit calls onResponse for any HTTP answer, including 4xx and 5xx codes. The
                // listener has to check response.isSuccessful itself.
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onError(t.getMessage());
            }
        };
    }
}
