/*
 * Starts each check by passing itself as the listener to a TestConnectionInteractorImpl it
 * creates. Each success is forwarded to the matching update method on the view, and error
 * callbacks do nothing. Because that interactor answers synchronously, the view update runs before
 * the process call returns.
 */
package com.drametia.cucumber.pulseofthenation.module.testconnection.presenter;

import android.content.Context;

import com.drametia.cucumber.pulseofthenation.module.testconnection.view.TestConnectionView;

/**
 * This file wires input from the view to changes in the model (via the interactor). It will
 * also provide information back to the view
 */

public class TestConnectionPresenterImpl implements TestConnectionPresenter, TestConnectionInteractor.OnSurveybodsListener, TestConnectionInteractor.OnExplorListener {

    private TestConnectionView view;
    private TestConnectionInteractor interactor;
    private Context context;

    /**
     * The view must be non-null, since both success callbacks call it directly.
     */
    public TestConnectionPresenterImpl(Context context, TestConnectionView view) {
        this.view = view;
        this.context = context;
        interactor = new TestConnectionInteractorImpl();
    }

    @Override
    public void processSurveyBodsApi() {
        interactor.callSurveybodsApi(this);
    }

    @Override
    public void processExplorApi() {
        interactor.callExplorApi(this);
    }

    @Override
    public void onSurveybodsSuccess(Object object) {
        // The result object is ignored; only the fact of success reaches the view.
        view.updateSurveybodsApiView();
    }

    @Override
    public void onSurveybodsError(String errorMessage) {
    }

    @Override
    public void onExplorSuccess(Object object) {
        view.updateExplorApiView();
    }

    @Override
    public void onExplorError(String errorMessage) {
    }

}
