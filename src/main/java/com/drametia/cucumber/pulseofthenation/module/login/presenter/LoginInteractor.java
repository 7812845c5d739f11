/*
 * Contract for running a login request against a caller-supplied API service, reporting either the
 * raw, unparsed HTTP response or an error message to a listener.
 */
package com.drametia.cucumber.pulseofthenation.module.login.presenter;

import com.drametia.cucumber.pulseofthenation.api.ApiServiceExplor;
import com.drametia.cucumber.pulseofthenation.model.login.LoginRequest;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface LoginInteractor {

    interface OnLoginListener {
        void onSuccess(Response<ResponseBody> response);
        void onError(String message);
    }

    void login(LoginRequest request, OnLoginListener listener, ApiServiceExplor apiService);
}
