package com.drametia.cucumber.pulseofthenation.module.logout.view;

import com.drametia.cucumber.pulseofthenation.base.BaseView;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Gets the raw logout answer, or the message of a failed request.
 */
public interface LogoutView extends BaseView {

    /**
     * Gets error answers too; check isSuccessful before treating the logout as done.
     */
    void navigateToLoginPage(Response<ResponseBody> response);

    void showLogoutError(String error);
}
