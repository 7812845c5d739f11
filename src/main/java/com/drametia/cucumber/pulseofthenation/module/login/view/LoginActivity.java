/*
 * Login screen that collects email, password and an optional project code, stores the chosen
 * project's API base URL in Prefs, and hands the credentials to the login presenter. A first
 * successful login stores the token as api_key and shows a permissions notice, which starts a
 * chain of runtime permission requests: camera, storage, location, then audio and video. Each step
 * moves on whether or not the permission was granted, and the chain ends by registering the push
 * token with the server. Navigation then goes to onboarding or the dashboard depending on
 * HAS_LOGGED_IN. The screen also implements OnboardingView, so onboarding results land here too,
 * and two buttons switch theme colours stored in Prefs.
 */
package com.drametia.cucumber.pulseofthenation.module.login.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pixplicity.easyprefs.library.Prefs;
import com.drametia.cucumber.pulseofthenation.CucumberApplication;
import com.drametia.cucumber.pulseofthenation.R;
import com.drametia.cucumber.pulseofthenation.api.ApiServiceExplor;
import com.drametia.cucumber.pulseofthenation.base.BaseActivity;
import com.drametia.cucumber.pulseofthenation.base.OnResponseListener;
import com.drametia.cucumber.pulseofthenation.model.login.Auth;
import com.drametia.cucumber.pulseofthenation.model.login.LoginRequest;
import com.drametia.cucumber.pulseofthenation.model.login.LoginResponse;
import com.drametia.cucumber.pulseofthenation.model.notification.NotificationCredentialRequest;
import com.drametia.cucumber.pulseofthenation.model.notification.PushNotificationCredential;
import com.drametia.cucumber.pulseofthenation.model.onboarding.OnboardingResponse;
import com.drametia.cucumber.pulseofthenation.module.dashboard.PrototypeDashboardActivity;
import com.drametia.cucumber.pulseofthenation.module.login.presenter.LoginPresenter;
import com.drametia.cucumber.pulseofthenation.module.login.presenter.LoginPresenterImpl;
import com.drametia.cucumber.pulseofthenation.module.onboarding.presenter.OnboardingPresenter;
import com.drametia.cucumber.pulseofthenation.module.onboarding.presenter.OnboardingPresenterImpl;
import com.drametia.cucumber.pulseofthenation.module.onboarding.view.OnboardingActivity;
import com.drametia.cucumber.pulseofthenation.module.onboarding.view.OnboardingView;
import com.drametia.cucumber.pulseofthenation.utils.Utils;

import okhttp3.ResponseBody;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the view for both the login presenter and the onboarding presenter, so results from
 * both land in this one activity.
 */
public class LoginActivity extends BaseActivity implements LoginView, OnboardingView, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Request codes for the permission chain; onRequestPermissionsResult uses them to decide which
     * step runs next. As constant int fields they can serve as switch case labels.
     */
    public final int REQUEST_CAMERA = 97;
    public final int REQUEST_EXTERNAL_STORAGE = 96;
    public final int REQUEST_LOCATION = 99;
    public final int REQUEST_RECORD = 101;

    @BindView(R.id.linearlayout_login) LinearLayout linearLayout;
    @BindView(R.id.edittext_email) EditText edittext_email;
    @BindView(R.id.edittext_password) EditText edittext_password;
    @BindView(R.id.edittext_project_code) EditText edittext_project_code;

    @BindView(R.id.button_theme_original) Button button_theme_original;
    @BindView(R.id.button_theme_blue) Button button_theme_blue;

    /**
     * Both presenters are created in initializePresenters and receive this activity as their view.
     */
    protected LoginPresenter presenter;
    protected OnboardingPresenter onboardingPresenter;


    //region Initialization
    @Override
    protected void processItem() {

    }

    @Override
    protected void loadContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);

        // Cleared on every content load, so the first successful login on this screen always
        // stores the key and shows the permissions notice.
        Prefs.putBoolean("IS_AUTHENTICATED", false);

        if (getIntent().getExtras() != null) {
            // getString returns null for extras that are not strings, so such values are logged as
            // null.
            for (String key : getIntent().getExtras().keySet()) {
                Log.d("Firebase", "Key: " + key + " Value: " + getIntent().getExtras().getString(key));
            }
        }

        // This screen is reported to both Firebase Analytics and the Tracker passed to
        // createAnalyticsScreenItem.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Login", this.getClass().getSimpleName());
    }

    @OnClick(R.id.button_theme_original)
    public void original() {
        setToOriginal();
    }

    @OnClick(R.id.button_theme_blue)
    public void blue() {
        setToBlue();
    }

    /**
     * Stores colour resource ids, not resolved colour values, under the four theme keys, then
     * applies them by walking the login layout again; setToOriginal does the same with the
     * original palette.
     */
    protected void setToBlue() {
        Prefs.putInt("THEME_PAGE_BACKGROUND_COLOR", R.color.theme_page_background);
        Prefs.putInt("THEME_BUTTON_BACKGROUND_COLOR", R.color.theme_button_background);
        Prefs.putInt("THEME_BUTTON_TEXT_COLOR", R.color.theme_button_text);
        Prefs.putInt("THEME_LABEL_TEXT_COLOR", R.color.theme_textview_text);
        iterateViews(linearLayout);
    }

    protected void setToOriginal() {
        Prefs.putInt("THEME_PAGE_BACKGROUND_COLOR", R.color.original_page_background);
        Prefs.putInt("THEME_BUTTON_BACKGROUND_COLOR", R.color.original_button_background);
        Prefs.putInt("THEME_BUTTON_TEXT_COLOR", R.color.original_button_text);
        Prefs.putInt("THEME_LABEL_TEXT_COLOR", R.color.original_textview_text);
        iterateViews(linearLayout);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start; when the field is hidden, login and saveExplorEndpoint fall back to
        // the built-in project.
        if(!getResources().getBoolean(R.bool.has_project_code)){
            edittext_project_code.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initializeFields() {
        // Binding must come first, because linearLayout is null until ButterKnife fills it.
        ButterKnife.bind(this);
        setUpUserInterface(linearLayout);
    }

    @Override
    protected void initializePresenters() {
        // Presenters get the application context but this activity as their view.
        presenter = new LoginPresenterImpl(getApplicationContext(), this);
        onboardingPresenter = new OnboardingPresenterImpl(getApplicationContext(), this);
    }

    @Override
    protected void createAnalyticsScreenItem(Tracker mTracker) {
        mTracker.setScreenName("Login");
    }
    //endregion

    //region Button Events
    @OnClick(R.id.button_login)
    public void login() {
        Utils.logFirebaseEvent(FirebaseAnalytics.getInstance(this), "Login", "Login", "", "button_pressed");

        // Runs before the empty-field check, so the project code is cleaned and the endpoint prefs
        // are written even when the check then rejects the input.
        saveExplorEndpoint();

        // The project code is required only when its field is shown; a hidden one uses the built-in
        // project.
        if (TextUtils.isEmpty(edittext_email.getText()) ||
                TextUtils.isEmpty(edittext_password.getText()) ||
                (edittext_project_code.getVisibility() == View.VISIBLE && TextUtils.isEmpty(edittext_project_code.getText()))) {
            Toast.makeText(getApplicationContext(), "Please complete all fields.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only email and password go into the request; the project code reaches the API only
        // through the FIXED_URL and project_name prefs.
        LoginRequest request = new LoginRequest();
        request.setAuth(new Auth(edittext_email.getText().toString(), edittext_password.getText().toString()));

        presenter.validateCredentials(request);
    }

    protected void showTemplateMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permissions");
        // The dialog cannot be dismissed by back or outside taps, so OK is the only way forward,
        // and it starts the permission chain.
        builder.setCancelable(false);
        builder.setMessage("Certain permissions will be asked for to you grant access. Some of these are:\n\n" +
                "Camera - for taking pictures and video\n" +
                "Gallery - to access saved images and videos.\n\n" +
                "Please allow to optimize features of the application. Thank you.").setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        saveTokenCredentials();
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    protected void saveExplorEndpoint(){
        // Removes every non-word character, whitespace included, and writes the result back into
        // the field; for example "Acme Co." becomes "AcmeCo".
        String text = edittext_project_code.getText().toString().replaceAll("\\W", "").replaceAll("\\s+","");
        edittext_project_code.setText(text);

        // A visible field makes the cleaned code the first host label of FIXED_URL and the project
        // name; a hidden field uses the fixed project instead.
        if(edittext_project_code.getVisibility() == View.VISIBLE) {
            String project_name = edittext_project_code.getText().toString().trim();
            Prefs.putString("project_name", project_name);
            Prefs.putString("FIXED_URL", "https://" + project_name + ".survey-host.example/api/v2/");
        }
        else {
            Prefs.putString("project_name", "pulseofthenation");
            Prefs.putString("FIXED_URL", "https://pulseofthenation.survey-host.example/api/v2/");
        }
    }
    //endregion

    //region LoginView
    @Override
    public void showProgressDialog() {
        showLoadingDialog();
    }

    @Override
    public void hideProgressDialog() {
        hideLoadingDialog();
    }

    @Override
    public void navigateToTestScreen(Response<ResponseBody> response) {
        handleResponse(response, LoginResponse.class, new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                LoginResponse loginResponse = (LoginResponse)response;
                // A success flag with an empty token is still treated as a failed login, and the
                // user stays on this screen.
                if(loginResponse.getSuccess()){
                    if(loginResponse.getAccessToken().isEmpty()){
                        Toast.makeText(getApplicationContext(), "Failed logged in.", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "Successfully logged in.", Toast.LENGTH_SHORT).show();
                        // The password field is cleared only after a non-empty token arrives.
                        edittext_password.setText("");

                        // After a first success while this screen stays open, a later success
                        // skips the notice and goes straight on, keeping the api_key stored the
                        // first time.
                        if(Prefs.getBoolean("IS_AUTHENTICATED", false)){
                            loadNextScreen();
                        }
                        else {
                            Prefs.putString("api_key", loginResponse.getAccessToken());
                            Prefs.putBoolean("IS_AUTHENTICATED", true);
                            showTemplateMessage();
                        }
                    }
                }
                else {
                    // A false success flag shows the server's error message and leaves the stored
                    // flags untouched.
                    Toast.makeText(getApplicationContext(), String.valueOf(loginResponse.getErrorMessage()), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Object response) {
                LoginResponse loginResponse = (LoginResponse)response;
                Toast.makeText(getApplicationContext(), loginResponse.getErrorMessage(), Toast.LENGTH_SHORT).show();
                // A failed response blanks the stored base URL; the next login press writes it
                // again through saveExplorEndpoint.
                Prefs.putString("FIXED_URL", "");
            }
        });
    }
    //endregion

    //region Permission
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        // Every chain step moves on to the next regardless of grantResults, so a denied permission
        // does not stop the login from finishing.
        switch (requestCode) {
            case REQUEST_CAMERA:
                requestStoragePermission();
                break;
            case REQUEST_EXTERNAL_STORAGE:
                requestLocationPermission();
                break;
            case REQUEST_LOCATION:
                requestRecordPermission();
                break;
            case REQUEST_RECORD:
                requestPhonePermission();
                break;
            // Code 98 registers credentials only if its first permission was granted; otherwise
            // the screen stays where it is.
            case 98:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveCredentials();
                }
                break;
        }
    }

    protected void saveTokenCredentials(){
        // If camera access is already granted, the chain moves on to storage at once; each request
        // method below works the same way for its own permission.
        if (ContextCompat.checkSelfPermission(LoginActivity.this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(LoginActivity.this,
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA);
        }
        else {
            requestStoragePermission();
        }
    }

    protected void requestStoragePermission(){
        if (ContextCompat.checkSelfPermission(LoginActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(LoginActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_EXTERNAL_STORAGE);
        }
        else {
            requestLocationPermission();
        }
    }

    protected void requestLocationPermission(){
        if (ContextCompat.checkSelfPermission(LoginActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(LoginActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_LOCATION);
        }
        else {
            requestRecordPermission();
        }
    }

    protected void requestRecordPermission(){
        int recordAudio = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.RECORD_AUDIO);
        int modifyAudio = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        int captureVideo = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.CAPTURE_VIDEO_OUTPUT);
        // All three audio and video permissions are asked for together if any one of them is
        // missing, and they share one request code.
        if (recordAudio != PackageManager.PERMISSION_GRANTED || modifyAudio != PackageManager.PERMISSION_GRANTED || captureVideo != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(LoginActivity.this,
                    new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.CAPTURE_VIDEO_OUTPUT},
                    REQUEST_RECORD);
        }
        else {
            requestPhonePermission();
        }
    }

    protected void requestPhonePermission(){
            // This step makes no permission request and goes straight to registering credentials.
            saveCredentials();
    }

    protected void saveCredentials(){
        ApiServiceExplor appService = CucumberApplication.get(getApplicationContext()).getAppService(getApplicationContext());
        // Sends the stored api_key along with the saved FIREBASE_TOKEN, or the placeholder text
        // when no token was saved.
        appService.pushNotificationCredentials(Prefs.getString("api_key", ""), new NotificationCredentialRequest(new PushNotificationCredential(Prefs.getString("FIREBASE_TOKEN", "NoFCMTokenRetrieved")))).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("Firebase", "Successfully registered token: " + Prefs.getString("FIREBASE_TOKEN", "NoFCMTokenRetrieved"));

                // Retrofit calls onResponse for any HTTP status, so a rejected registration still
                // moves on, and a network failure does the same below.
                loadNextScreen();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("Firebase", String.valueOf(t.getMessage()));

                loadNextScreen();
            }
        });
    }

    protected void loadNextScreen(){
        // Without HAS_LOGGED_IN the stored token goes to the onboarding presenter; otherwise the
        // user goes straight to the dashboard.
        if(!Prefs.getBoolean("HAS_LOGGED_IN", false))
            onboardingPresenter.processOnboarding(Prefs.getString("api_key", ""));
        else {
            Intent intent = new Intent(LoginActivity.this, PrototypeDashboardActivity.class);
            // Starting a new task and clearing the old one removes this login screen from the back
            // stack.
            intent .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }
    //endregion

    //region Validations
    @Override
    public void showValidationError(String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }
    //endregion

    //region OnboardingView
    @Override
    public void displayOnboardingPages(Response<ResponseBody> response) {
        handleResponse(response, OnboardingResponse.class, new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                OnboardingResponse onboardingResponse = (OnboardingResponse) response;
                // A null response, or one with an empty onboarding list, falls through to the
                // dashboard branch.
                if(onboardingResponse != null && onboardingResponse.getOnboarding().size() != 0){

                    Intent intent = new Intent(LoginActivity.this, OnboardingActivity.class);
                    intent .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    Bundle bundle = new Bundle();
                    // The parsed response is wrapped with Parceler and passed under the
                    // ONBOARDINGTEST key for the onboarding screen to read.
                    bundle.putParcelable("ONBOARDINGTEST", Parcels.wrap(onboardingResponse));
                    intent .putExtras(bundle);
                    startActivity(intent);
                }
                else {
                    Toast.makeText(getApplicationContext(), "There are no onboarding pages retrieved. Will proceed on the dashboard.", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(LoginActivity.this, PrototypeDashboardActivity.class);
                    intent .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(Object response) {
                // A refused request is told and falls back to the dashboard like an empty list.
                onSuccess(null);
            }
        });
    }

    @Override
    public void showOnboardingError(String errorMessage) {
        // The error is shown, but the user still moves on to the dashboard.
        Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
        startActivity(new Intent(LoginActivity.this, PrototypeDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
    //endregion
}
