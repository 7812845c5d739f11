/*
 * Sends the logout request through the application's API service and reports back to the view. The
 * progress dialog is shown before the call and hidden on both callback paths before the view hears
 * the outcome.
 */
package com.drametia.cucumber.pulseofthenation.module.logout.presenter;

import android.content.Context;

import com.drametia.cucumber.pulseofthenation.CucumberApplication;
import com.drametia.cucumber.pulseofthenation.model.logout.LogoutRequest;
import com.drametia.cucumber.pulseofthenation.module.logout.view.LogoutView;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Posts auth/logout; any answer goes to navigateToLoginPage, a failed request to showLogoutError.
 */
public class LogoutPresenterImpl implements LogoutPresenter {

    private Context context;
    private LogoutView view;

    public LogoutPresenterImpl(Context context, LogoutView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void processLogout(LogoutRequest request) {
        view.showProgressDialog();
        // The service is fetched from CucumberApplication on every call. The request runs
        // asynchronously, and on Android Retrofit delivers these callbacks on the main thread.
        CucumberApplication.get(context).getAppService(context).logout(request).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Hiding first in both branches means the dialog never stays up, however the call
                // ends. navigateToLoginPage receives error-code answers as well.
                view.hideProgressDialog();
                view.navigateToLoginPage(response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                view.hideProgressDialog();
                view.showLogoutError(t.getMessage());
            }
        });
    }
}
