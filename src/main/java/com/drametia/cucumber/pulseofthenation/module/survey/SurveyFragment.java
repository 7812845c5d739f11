/*
 * Shows a survey in a WebView with the saved API key as a "token" header. The page is either a
 * geofence survey URL passed through newInstanceGeofenceSurvey or the stored SURVEY_URL. After
 * loading, it clears the stored notification survey URL and ID and registers a URL handler. When
 * the handler receives a URL containing the success marker, it goes back and sets the
 * application's completed-geofence-survey flag. For a geofence survey it also removes that survey
 * from the geofence database by its ID.
 */
package com.drametia.cucumber.pulseofthenation.module.survey;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pixplicity.easyprefs.library.Prefs;
import com.drametia.cucumber.pulseofthenation.CucumberApplication;
import com.drametia.cucumber.pulseofthenation.R;
import com.drametia.cucumber.pulseofthenation.base.chain.WebViewFileChooserController;
import com.drametia.cucumber.pulseofthenation.base.chain.WebViewFileChooserFragment;

import java.util.HashMap;
import java.util.Map;

public class SurveyFragment extends WebViewFileChooserFragment {

    /**
     * Argument keys written by newInstanceGeofenceSurvey and read back in onViewCreated.
     */
    private static final String GEOFENCE_SURVEY_URL_KEY = "geofence_survey";
    private static final String GEOFENCE_ID_KEY = "geofenceId";

    /**
     * Marker the page navigates to when a survey is finished; matched by substring in the URL
     * handler.
     */
    private static final String SURVEY_SUCCESS_URL = "survey://success";

    protected WebView webview;
    /**
     * Stays empty for non-geofence surveys, which makes the success handler skip database removal.
     */
    private String geofenceId = "";


    /**
     * Use for geofence surveys; a fragment built without these arguments falls back to the stored
     * SURVEY_URL and has no geofence ID.
     */
    public static SurveyFragment newInstanceGeofenceSurvey(String url, String geofenceId) {
        SurveyFragment fragment = new SurveyFragment();
        Bundle args = new Bundle();
        args.putString(GEOFENCE_SURVEY_URL_KEY, url);
        args.putString(GEOFENCE_ID_KEY, geofenceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview_room, null);
        webview = (WebView) view.findViewById(R.id.webview_room);
        setWebView(webview);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /*This will make url loading have header token
        * */
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("token", Prefs.getString("api_key", ""));

        // Uses the geofence URL only when arguments exist and hold a non-null URL; otherwise falls
        // back to the stored SURVEY_URL. Either is upgraded to HTTPS, as on the room screen, so the
        // token header is never sent in the clear.
        String SURVEY_URL = !(getArguments() != null && getArguments().getString(GEOFENCE_SURVEY_URL_KEY) != null) ?
                Prefs.getString("SURVEY_URL", "http://www.survey-panel.example") :
                getArguments().getString(GEOFENCE_SURVEY_URL_KEY);
        SURVEY_URL = SURVEY_URL.replaceAll("http://", "https://");

        // The ID is only taken when a geofence URL is present; a missing ID argument yields "", so
        // no removal happens.
        if (getArguments() != null && getArguments().getString(GEOFENCE_SURVEY_URL_KEY) != null) {
            geofenceId = getArguments().getString(GEOFENCE_ID_KEY, "");
        }

        webview.loadUrl(SURVEY_URL, extraHeaders);
        Prefs.putString("NOTIF_SURVEY_URL", "");
        Prefs.putString("NOTIF_SURVEY_ID", "");

        // Runs for each URL reported through the handler, so success handling can fire more than
        // once if the marker URL is seen again.
        addUrlHandler(new WebViewFileChooserController.UrlHandler() {
            @Override
            public void onLoadUrl(String url) {
                if (url.contains(SURVEY_SUCCESS_URL) || url.equals(SURVEY_SUCCESS_URL)) {
                    // Swaps in an empty intent before going back; the flag and database removal
                    // run after onBackPressed returns.
                    getActivity().setIntent(new Intent());
                    getActivity().onBackPressed();//close activity
                    CucumberApplication.isCompleteGeofenceSurvey = true;
                    if (!geofenceId.isEmpty()) {
                        CucumberApplication.getGeofenceDatabaseController().removeSurvey(geofenceId);
                    }
                }
            }
        });

    }

}
