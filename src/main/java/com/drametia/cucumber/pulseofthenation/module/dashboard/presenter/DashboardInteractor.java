/*
 * Contract for fetching the dashboard through one of two API services, with the outcome reported
 * to an OnDashboardListener.
 */
package com.drametia.cucumber.pulseofthenation.module.dashboard.presenter;

import com.drametia.cucumber.pulseofthenation.api.ApiServiceApiary;
import com.drametia.cucumber.pulseofthenation.api.ApiServiceExplor;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface DashboardInteractor {

    /**
     * The listener gets the whole Response on success, which leaves status checks and body parsing
     * to whoever handles onSuccess; failures arrive as a message string.
     */
    interface OnDashboardListener {
        void onSuccess(Response<ResponseBody> response);

        void onError(String errorMessage);
    }

    void getDashboard(String apiKey, OnDashboardListener listener, ApiServiceExplor appService);

    void getDashboardApiary(String apiKey, OnDashboardListener listener, ApiServiceApiary appService);

}
