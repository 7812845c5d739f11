/*
 * Entry point the login screen calls with the credentials it collected.
 */
package com.drametia.cucumber.pulseofthenation.module.login.presenter;

import com.drametia.cucumber.pulseofthenation.model.login.LoginRequest;

public interface LoginPresenter {

    void validateCredentials(LoginRequest request);
}
