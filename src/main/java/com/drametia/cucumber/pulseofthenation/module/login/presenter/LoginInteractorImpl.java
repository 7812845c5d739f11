package com.drametia.cucumber.pulseofthenation.module.login.presenter;

import com.drametia.cucumber.pulseofthenation.api.ApiServiceExplor;
import com.drametia.cucumber.pulseofthenation.model.login.LoginRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Any answer of the server, error codes included, goes to onSuccess for the view to parse; only a
 * failed request goes to onError with its message.
 */
public class LoginInteractorImpl implements LoginInteractor {

    @Override
    public void login(LoginRequest request, final OnLoginListener listener, ApiServiceExplor apiService) {
        apiService.login(request).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Non-2xx answers also land here; the listener reads the body and must check
                // isSuccessful.
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Only requests that got no answer reach this point; the message may be null.
                listener.onError(t.getMessage());
            }
        });
    }
}
