/*
 * Callbacks the presenter uses to update the screen after each successful connection check.
 */
package com.drametia.cucumber.pulseofthenation.module.testconnection.view;

import com.drametia.cucumber.pulseofthenation.base.BaseView;

public interface TestConnectionView extends BaseView {

    void updateSurveybodsApiView();

    void updateExplorApiView();

}
