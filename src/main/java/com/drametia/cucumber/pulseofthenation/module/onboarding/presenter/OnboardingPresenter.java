/*
 * Contract for loading the onboarding pages with an api key.
 */
package com.drametia.cucumber.pulseofthenation.module.onboarding.presenter;

public interface OnboardingPresenter {

    void processOnboarding(String apiKey);
}
