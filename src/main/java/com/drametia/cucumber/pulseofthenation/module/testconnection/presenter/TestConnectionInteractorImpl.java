/*
 * Reports success at once and on the caller's thread for both checks, passing Boolean true without
 * any network call; neither error callback is ever invoked.
 */
package com.drametia.cucumber.pulseofthenation.module.testconnection.presenter;

public class TestConnectionInteractorImpl implements TestConnectionInteractor {

    @Override
    public void callSurveybodsApi(final OnSurveybodsListener listener) {
        listener.onSurveybodsSuccess(true);
    }

    @Override
    public void callExplorApi(final OnExplorListener listener) {
        listener.onExplorSuccess(true);
    }

}
