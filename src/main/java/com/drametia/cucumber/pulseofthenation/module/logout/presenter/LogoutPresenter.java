/*
 * Contract for sending a logout request that the caller builds.
 */
package com.drametia.cucumber.pulseofthenation.module.logout.presenter;

import com.drametia.cucumber.pulseofthenation.model.logout.LogoutRequest;

public interface LogoutPresenter {

    void processLogout(LogoutRequest request);
}
