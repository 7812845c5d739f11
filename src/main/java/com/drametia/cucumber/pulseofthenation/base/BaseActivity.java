/*
 * Base for screens that load a view, set up fields and presenters, report a screen view to
 * analytics on each resume, and show a modal spinner around API calls. onCreate calls the abstract
 * hooks in order and builds the dialog last. invokeApi shows the spinner and BaseCallback hides it
 * when Retrofit answers. handleResponse parses the raw body with Gson into the listener's success
 * or error branch. Helpers hide the keyboard on touches outside inputs and apply theme colours
 * stored in preferences.
 */
package com.drametia.cucumber.pulseofthenation.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pixplicity.easyprefs.library.Prefs;
import com.drametia.cucumber.pulseofthenation.CucumberApplication;
import com.drametia.cucumber.pulseofthenation.R;
import com.drametia.cucumber.pulseofthenation.api.NoConnectivityException;
import com.drametia.cucumber.pulseofthenation.utils.AppUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity implements BaseView {

  @SuppressWarnings("FieldCanBeLocal")
  protected Tracker mTracker;

  protected Dialog loadingDialog;

  protected abstract void initializeFields();

  protected abstract void initializePresenters();

  protected abstract void loadContentView(Bundle savedInstanceState);

  protected abstract void createAnalyticsScreenItem(Tracker tracker);

  protected abstract void processItem();

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wraps the context with Calligraphy so that inflated views get its font handling.
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The content view comes first and the dialog last. loadingDialog is therefore still null
    // while initializeFields and initializePresenters run, so invokeApi must not be called from
    // them.
    loadContentView(savedInstanceState);
    initializeFields();
    initializePresenters();
    initializeDialog();
  }

  @Override
  public void onResume() {
    super.onResume();

    mTracker = ((CucumberApplication)getApplication()).getDefaultTracker();

    createAnalyticsScreenItem(mTracker);

    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
  }

  protected void initializeDialog() {
    loadingDialog = new Dialog(this);
    loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    loadingDialog.setContentView(R.layout.custom_dialog_indicator_only);
    loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    // Because the dialog is cancelable, back or an outside tap closes it, and the cancel listener
    // then finishes the activity.
    loadingDialog.setCancelable(true);
    loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        BaseActivity.this.finish();
      }
    });
  }

  /**
   * Shows the spinner before starting the call. Only a BaseCallback dismisses it, so the call
   * should be enqueued with one.
   */
  protected void invokeApi(ApiCallProcess process) {
    loadingDialog.show();
    process.callApi();
  }

  /**
   * Any exception from show or dismiss, such as when the window is already gone, is ignored.
   */
  protected void showLoadingDialog() {
    try { loadingDialog.show(); } catch(Exception ignored) {}
  }

  protected void hideLoadingDialog() {
    try { loadingDialog.dismiss(); } catch(Exception ignored) {}
  }

  /**
   * Connectivity failures get a fixed text; any other throwable shows its own message in the
   * snackbar.
   */
  protected void handleApiFailure(Throwable t) {
    if(t instanceof NoConnectivityException)
      AppUtils.showSnackbar(getRootView(), "Kindly check your internet connection.");
    else
      AppUtils.showSnackbar(getRootView(), t.getMessage());
  }

  protected View getRootView() {
    // The first child of the content frame is the root of the layout given to setContentView.
    ViewGroup v = (ViewGroup)findViewById(android.R.id.content);
    return v.getChildAt(0);
  }

  protected void handleResponse(Response<ResponseBody> response, Class clazz, OnResponseListener responseListener) {
    Gson gson = new GsonBuilder()
        .serializeNulls()
        .create();

    // Any 2xx counts as success; a 204 has no body and hands on null.
    if(response.isSuccessful()) {
      try {
        // If reading either body throws IOException, the trace is printed and neither listener
        // method runs.
        responseListener.onSuccess(response.body() == null ? null : gson.fromJson(response.body().string(), clazz));
      } catch(IOException e) { e.printStackTrace(); }
    } else {
      try {
        responseListener.onError(new Gson().fromJson(response.errorBody().string(), clazz));
      } catch(IOException e) { e.printStackTrace(); }
    }
  }

  public void setUpUserInterface(View view) {
    if (!(view instanceof EditText)) {
      // Returning false lets the touch continue to the view's own handling. This replaces any
      // touch listener the view already had.
      view.setOnTouchListener(new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
          hideSoftKeyboard(BaseActivity.this);
          return false;
        }
      });
    }

    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View innerView = ((ViewGroup) view).getChildAt(i);
        setUpUserInterface(innerView);
      }
    }
  }

  public static void hideSoftKeyboard(Activity activity) {
    // When nothing has focus, getCurrentFocus returns null, and the exception that follows is
    // printed and dropped.
    try {
      InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
      inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    } catch (Exception e) { e.printStackTrace(); }
  }

  protected interface ApiCallProcess { void callApi(); }

  /**
   * This is an inner class so it can reach loadingDialog. The dialog is closed before the subclass
   * handler runs, on both response and failure.
   */
  public abstract class BaseCallback<T> implements retrofit2.Callback<T> {

    protected abstract void onHandleResponse(Call<T> call, Response<T> response);

    protected abstract void onHandleFailure(Call<T> call, Throwable t);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
      if(loadingDialog.isShowing())
        loadingDialog.dismiss();

      onHandleResponse(call, response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
      if(loadingDialog.isShowing())
        loadingDialog.dismiss();

      onHandleFailure(call, t);
    }
  }

  /**
   * Themes only the direct children of mainLayout. Preference values are colour resource ids, with
   * the built-in colours as defaults.
   */
  protected void iterateViews(LinearLayout mainLayout) {
    mainLayout.setBackgroundResource(Prefs.getInt("THEME_PAGE_BACKGROUND_COLOR", R.color.original_page_background));

    for(int i = 0; i < mainLayout.getChildCount(); i++) {
      final View theChildView = mainLayout.getChildAt(i);

      // Button is tested first because it is itself a TextView.
      if (theChildView instanceof Button) {
        theChildView.setBackgroundResource(Prefs.getInt("THEME_BUTTON_BACKGROUND_COLOR", R.color.original_button_background));
        ((Button) theChildView).setTextColor(ContextCompat.getColor(getApplicationContext(), Prefs.getInt("THEME_BUTTON_TEXT_COLOR", R.color.original_button_text)));
      }
      else if (theChildView instanceof TextView) {
        ((TextView) theChildView).setTextColor(ContextCompat.getColor(getApplicationContext(), Prefs.getInt("THEME_LABEL_TEXT_COLOR", R.color.original_textview_text)));
      }
    }
  }
}
