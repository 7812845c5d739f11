/*
 * Base for fragments with abstract hooks for fields and presenters, a modal spinner around API
 * calls, Gson parsing of raw Retrofit bodies into an OnResponseListener, keyboard hiding on touch,
 * and preference-driven theme colours. The spinner is shared state: invokeApi shows it, and
 * BaseCallback dismisses it when the call answers or fails.
 */
package com.drametia.cucumber.pulseofthenation.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pixplicity.easyprefs.library.Prefs;
import com.drametia.cucumber.pulseofthenation.R;
import com.drametia.cucumber.pulseofthenation.api.NoConnectivityException;
import com.drametia.cucumber.pulseofthenation.utils.AppUtils;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Unlike the activity, the fields and presenters are set up on each onStart, so they are recreated
 * each time the fragment starts; the dialog is built on the first start only.
 */
public abstract class BaseFragment extends Fragment implements BaseView {

  /**
   * Null until the first onStart, so invokeApi, showLoadingDialog, hideLoadingDialog and
   * BaseCallback all need the fragment to have started.
   */
  protected Dialog loadingDialog;

  protected abstract void initializeFields();

  protected abstract void initializePresenters();

  protected abstract void loadContentView(Bundle savedInstanceState);

  protected abstract void processItem();

  @Override
  public void onStart() {
    super.onStart();

    // On the first start both hooks run before the dialog exists, so they must not start calls
    // through invokeApi.
    initializeFields();
    initializePresenters();
    // Kept across restarts, so a call still running dismisses the dialog it showed.
    if (loadingDialog == null) initializeDialog();
  }

  protected void initializeDialog() {
    // The dialog belongs to the host activity, and cancelling it finishes that whole activity.
    loadingDialog = new Dialog(getActivity());
    loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    loadingDialog.setContentView(R.layout.custom_dialog_indicator_only);
    loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    loadingDialog.setCancelable(true);
    loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        getActivity().finish();
      }
    });
  }

  protected void invokeApi(ApiCallProcess process) {
    loadingDialog.show();
    process.callApi();
  }

  /**
   * Unlike invokeApi, these only toggle the spinner, and any exception from show or dismiss
   * reaches the caller.
   */
  protected void showLoadingDialog() {
    loadingDialog.show();
  }

  protected void hideLoadingDialog() {
    loadingDialog.dismiss();
  }

  /**
   * Connectivity failures get a fixed text and other failures the throwable's own message, shown
   * in a snackbar on the host's content root.
   */
  protected void handleApiFailure(Throwable t) {
    if(t instanceof NoConnectivityException)
      AppUtils.showSnackbar(getRootView(), "Kindly check your internet connection.");
    else
      AppUtils.showSnackbar(getRootView(), t.getMessage());
  }

  protected View getRootView() {
    // Reads the host activity's content frame, so the fragment must be attached.
    ViewGroup v = (ViewGroup)getActivity().findViewById(android.R.id.content);
    return v.getChildAt(0);
  }

  protected void handleResponse(Response<ResponseBody> response, Class clazz, OnResponseListener responseListener) {
    Gson gson = new GsonBuilder()
        .serializeNulls()
        .create();

    // Any 2xx counts as success, a 204 without a body as null; the error body is parsed into the
    // same class.
    if(response.isSuccessful()) {
      try {
        // An IOException while reading the body is printed, and neither listener method is called.
        responseListener.onSuccess(response.body() == null ? null : gson.fromJson(response.body().string(), clazz));
      } catch(IOException e) { e.printStackTrace(); }
    } else {
      try {
        responseListener.onError(new Gson().fromJson(response.errorBody().string(), clazz));
      } catch(IOException e) { e.printStackTrace(); }
    }
  }

  /**
   * Recurses through every descendant of view. A touch listener set here replaces any the view
   * already had, and EditText views are skipped so that taps on them keep the keyboard.
   */
  public void setUpUserInterface(View view) {
    if (!(view instanceof EditText)) {
      // getActivity is looked up at touch time, not when the listener is attached. Returning false
      // lets the touch carry on to the view.
      view.setOnTouchListener(new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
          hideSoftKeyboard(getActivity());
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

  /**
   * Does nothing when no view has focus.
   */
  public static void hideSoftKeyboard(Activity activity) {
    InputMethodManager inputMethodManager =
        (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
    if (activity.getCurrentFocus() != null)
      inputMethodManager.hideSoftInputFromWindow(
          activity.getCurrentFocus().getWindowToken(), 0);
  }

  protected interface ApiCallProcess { void callApi(); }

  /**
   * This is an inner class so it can reach loadingDialog. It dismisses the dialog, if showing,
   * before handing the response or failure to the subclass.
   */
  public abstract class BaseCallback<T> implements Callback<T> {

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
   * Only direct children are themed. Preference values are colour resource ids with built-in
   * defaults, resolved against the application context held by the Facebook SDK.
   */
  protected void iterateViews(LinearLayout mainLayout) {
    mainLayout.setBackgroundResource(Prefs.getInt("THEME_PAGE_BACKGROUND_COLOR", R.color.original_page_background));

    for(int i=0; i < mainLayout.getChildCount(); i++) {
      final View theChildView = mainLayout.getChildAt(i);

      // Button is checked first because it extends TextView.
      if (theChildView instanceof Button) {
        theChildView.setBackgroundResource(Prefs.getInt("THEME_BUTTON_BACKGROUND_COLOR", R.color.original_button_background));
        ((Button) theChildView).setTextColor(ContextCompat.getColor(FacebookSdk.getApplicationContext(), Prefs.getInt("THEME_BUTTON_TEXT_COLOR", R.color.original_button_text)));
      }
      else if (theChildView instanceof TextView) {
        ((TextView) theChildView).setTextColor(ContextCompat.getColor(FacebookSdk.getApplicationContext(), Prefs.getInt("THEME_LABEL_TEXT_COLOR", R.color.original_textview_text)));
      }
    }
  }
}
