/*
 * Debug screen with three ButterKnife-bound buttons. One calls the survey service's
 * testConnection1 with the stored API key and toasts the panelist message. One calls logout and,
 * on success, restarts at the login screen in a cleared task. One opens the prototype dashboard.
 * Each network call shows the loading dialog first and hides it in both the response and failure
 * callbacks. The objects passed to onSuccess and onError are cast to the class given to
 * handleResponse. The presenter is created, but its view callbacks here are empty.
 */
package com.drametia.cucumber.pulseofthenation.module.testconnection.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.Tracker;
import com.pixplicity.easyprefs.library.Prefs;
import com.drametia.cucumber.pulseofthenation.CucumberApplication;
import com.drametia.cucumber.pulseofthenation.R;
import com.drametia.cucumber.pulseofthenation.base.BaseActivity;
import com.drametia.cucumber.pulseofthenation.base.OnResponseListener;
import com.drametia.cucumber.pulseofthenation.model.logout.Auth;
import com.drametia.cucumber.pulseofthenation.model.logout.LogoutRequest;
import com.drametia.cucumber.pulseofthenation.model.logout.LogoutResponse;
import com.drametia.cucumber.pulseofthenation.model.testconnection1.TestConnection1Response;
import com.drametia.cucumber.pulseofthenation.module.dashboard.PrototypeDashboardActivity;
import com.drametia.cucumber.pulseofthenation.module.login.view.LoginActivity;
import com.drametia.cucumber.pulseofthenation.module.testconnection.presenter.TestConnectionPresenter;
import com.drametia.cucumber.pulseofthenation.module.testconnection.presenter.TestConnectionPresenterImpl;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TestConnectionActivity extends BaseActivity implements TestConnectionView {

    protected TestConnectionPresenter presenter;

    @Override
    protected void loadContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_test_connection);
        // Binding must follow setContentView: the binding looks up each button in the window's
        // decor view and fails if one is missing.
        ButterKnife.bind(this);
    }

    @Override
    protected void initializeFields() {
    }

    @Override
    protected void initializePresenters() {
        // Passes the application context rather than the activity, so the presenter does not hold
        // this screen through its context.
        this.presenter = new TestConnectionPresenterImpl(getApplicationContext(), this);
    }

    @Override
    protected void createAnalyticsScreenItem(Tracker tracker) {
        tracker.setScreenName("TestConnection");
    }

    @Override
    protected void processItem() {

    }

    @Override
    public void updateSurveybodsApiView() {
    }

    @Override
    public void updateExplorApiView() {
    }



    @OnClick(R.id.button_test_connection_1)
    public void testConnection1() {
        showProgressDialog();
        // The request is queued asynchronously; if no key is stored, an empty string is sent.
        // Retrofit on Android delivers both callbacks on the main thread, which lets them touch
        // dialogs and toasts.
        CucumberApplication.get(this).getAppServiceSurveybods(this).testConnection1(Prefs.getString("api_key", "")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideProgressDialog();
                handleResponse(response, TestConnection1Response.class, new OnResponseListener() {

                    @Override
                    public void onSuccess(Object object) {
                        TestConnection1Response response = (TestConnection1Response) object;
                        Toast.makeText(getApplicationContext(), response.getPanelist().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Object errorObject) {

                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.button_test_connection_2)
    public void testConnection2() {
        showProgressDialog();
        // The stored key is wrapped in Auth inside LogoutRequest as the logout body.
        CucumberApplication.get(this).getAppService(this).logout(new LogoutRequest(new Auth(Prefs.getString("api_key", "")))).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideProgressDialog();
                handleResponse(response, LogoutResponse.class, new OnResponseListener() {

                    @Override
                    public void onSuccess(Object object) {
                        LogoutResponse response = (LogoutResponse) object;
                        Toast.makeText(getApplicationContext(), "Successfully logged out.", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(TestConnectionActivity.this, LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK drops the existing back stack, so pressing back
                        // on the login screen does not return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(Object errorObject) {
                        // The error object is cast to LogoutResponse, so error bodies must be
                        // parsed into that same class.
                        LogoutResponse response = (LogoutResponse) errorObject;
                        Toast.makeText(getApplicationContext(), response.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @OnClick(R.id.button_test_dashboard)
    public void testDashBoard() {
        // Opens the dashboard on top of this screen without closing it.
        startActivity(new Intent(this, PrototypeDashboardActivity.class));
    }

    /**
     * Both dialog methods delegate to the base activity's loading dialog.
     */
    @Override
    public void showProgressDialog() {
        showLoadingDialog();
    }

    @Override
    public void hideProgressDialog() {
        hideLoadingDialog();
    }

}
