/*
 * Connects the login view to the interactor: it shows progress, gets the API service from the
 * application and passes itself as the listener, then hides progress and forwards the outcome to
 * the view.
 */
package com.drametia.cucumber.pulseofthenation.module.login.presenter;

import android.content.Context;

import com.drametia.cucumber.pulseofthenation.CucumberApplication;
import com.drametia.cucumber.pulseofthenation.api.ApiServiceExplor;
import com.drametia.cucumber.pulseofthenation.model.login.LoginRequest;
import com.drametia.cucumber.pulseofthenation.module.login.view.LoginView;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class LoginPresenterImpl implements LoginPresenter, LoginInteractor.OnLoginListener {

    private LoginView view;
    private Context context;
    private LoginInteractor interactor;

    public LoginPresenterImpl(Context context, LoginView view){
        this.view = view;
        this.context = context;
        // Each presenter builds its own interactor, so there is no shared interactor state between
        // presenters.
        interactor = new LoginInteractorImpl();
    }

    // Presenter --------------------------------------------------------

    public void validateCredentials(LoginRequest request) {
        view.showProgressDialog();
        // The service is looked up on every call rather than cached.
        ApiServiceExplor appService = CucumberApplication.get(context).getAppService(context);
        interactor.login(request, this, appService);
    }

    // LoginInteractor --------------------------------------------------

    public void onSuccess(Response<ResponseBody> response) {
        view.hideProgressDialog();
        // The raw response goes to the view unparsed; the view decides whether the body means
        // success.
        view.navigateToTestScreen(response);
    }

    public void onError(String message) {
        view.hideProgressDialog();
        view.showValidationError(message);
    }
}
