/*
 * Drives the dashboard screen. getDashboard shows progress, gets the Explor API service from the
 * application, and passes the request to a DashboardInteractorImpl with itself as the listener.
 * The interactor's callbacks then hide progress and hand the view either the raw response or an
 * error message. The view, the context and the interactor are fixed at construction.
 */
package com.drametia.cucumber.pulseofthenation.module.dashboard.presenter;

import android.content.Context;
import android.util.Log;

import com.drametia.cucumber.pulseofthenation.CucumberApplication;
import com.drametia.cucumber.pulseofthenation.api.ApiServiceExplor;
import com.drametia.cucumber.pulseofthenation.model.dashboard.Page;
import com.drametia.cucumber.pulseofthenation.module.dashboard.view.DashboardView;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class DashboardPresenterImpl implements DashboardPresenter, DashboardInteractor.OnDashboardListener {

    private DashboardView view; // Instance of View
    private DashboardInteractor interactor; // Interactor for manipulating Data
    private Context context;

    public DashboardPresenterImpl(Context context, DashboardView view) {
        this.view = view;
        this.context = context;
        interactor = new DashboardInteractorImpl();
    }

    @Override
    public void getDashboard(String apiKey) {
        // Progress is shown before the request, and both onSuccess and onError hide it, so the
        // dialog closes whichever way the call ends.
        view.showProgressDialog();
        // The service is fetched again on each call from the application object, using the context
        // given to the constructor.
        ApiServiceExplor appService = CucumberApplication.get(context).getAppService(context);
        interactor.getDashboard(apiKey, this, appService);
    }

    @Override
    public void savePagesToRealm(List<Page> pages) {

    }

    @Override
    public void onSuccess(Response<ResponseBody> response) {
        // processPages runs before processProfile, and both receive the same Response object.
        view.hideProgressDialog();
        view.processPages(response);
        view.processProfile(response);
    }

    @Override
    public void onError(String errorMessage) {
        Log.d("Pat", "dash_error");
        view.hideProgressDialog();
        // The message from the interactor reaches the view unchanged.
        view.showProcessPagesError(errorMessage);
    }

}
