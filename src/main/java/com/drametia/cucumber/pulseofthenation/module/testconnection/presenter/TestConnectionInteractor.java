/*
 * Contract for two connection checks: each call reports back through its own listener, with
 * success carrying a result object and error carrying a message.
 */
package com.drametia.cucumber.pulseofthenation.module.testconnection.presenter;

public interface TestConnectionInteractor {

    interface OnSurveybodsListener {
        void onSurveybodsSuccess(Object object);
        void onSurveybodsError(String errorMessage);
    }

    interface OnExplorListener {
        void onExplorSuccess(Object object);
        void onExplorError(String errorMessage);
    }

    void callSurveybodsApi(final OnSurveybodsListener listener);

    void callExplorApi(final OnExplorListener listener);

}
