/*
 * Screen callbacks the login presenter drives: receiving the raw login response, or showing an
 * error message.
 */
package com.drametia.cucumber.pulseofthenation.module.login.view;

import com.drametia.cucumber.pulseofthenation.base.BaseView;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface LoginView extends BaseView {
    void navigateToTestScreen(Response<ResponseBody> response);
    void showValidationError(String errorMessage);
}
