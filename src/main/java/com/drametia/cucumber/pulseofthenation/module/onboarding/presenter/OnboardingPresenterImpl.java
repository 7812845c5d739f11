/*
 * Fetches the onboarding answer through the application's API service. The progress dialog covers
 * the request and is hidden on both callback paths before the view gets the raw answer or the
 * failure message.
 */
package com.drametia.cucumber.pulseofthenation.module.onboarding.presenter;

import android.content.Context;

import com.drametia.cucumber.pulseofthenation.CucumberApplication;
import com.drametia.cucumber.pulseofthenation.module.onboarding.view.OnboardingView;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the onboarding pages with the token; any answer goes to displayOnboardingPages, a failed
 * request to showOnboardingError.
 */
public class OnboardingPresenterImpl implements OnboardingPresenter {

    private Context context;
    private OnboardingView view;

    public OnboardingPresenterImpl(Context context, OnboardingView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void processOnboarding(String apiKey) {
        view.showProgressDialog();
        // The call is asynchronous: processOnboarding returns at once, and the view hears back
        // later on the main thread.
        CucumberApplication.get(context).getAppService(context).onboarding(apiKey).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Non-2xx answers arrive here too, so displayOnboardingPages has to check the
                // response itself.
                view.hideProgressDialog();
                view.displayOnboardingPages(response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                view.hideProgressDialog();
                view.showOnboardingError(t.getMessage());
            }
        });
    }
}
