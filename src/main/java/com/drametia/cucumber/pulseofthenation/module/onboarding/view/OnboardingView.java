package com.drametia.cucumber.pulseofthenation.module.onboarding.view;

import com.drametia.cucumber.pulseofthenation.base.BaseView;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Gets the raw onboarding answer, or the message of a failed request.
 */
public interface OnboardingView extends BaseView {

    void displayOnboardingPages(Response<ResponseBody> response);

    void showOnboardingError(String errorMessage);
}
