/*
 * Entry points the view calls to start the two connection checks.
 */
package com.drametia.cucumber.pulseofthenation.module.testconnection.presenter;

public interface TestConnectionPresenter {

    void processSurveyBodsApi();

    void processExplorApi();

}
