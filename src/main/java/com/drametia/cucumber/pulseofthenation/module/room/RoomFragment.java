/*
 * Shows a room page in a WebView, sending the saved API key as a "token" request header.
 * onCreateView inflates the layout and registers its WebView through setWebView. onViewCreated
 * then reads the stored ROOM_URL, switches it to HTTPS and loads it. It then clears the stored
 * notification room URL and ID.
 */
package com.drametia.cucumber.pulseofthenation.module.room;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pixplicity.easyprefs.library.Prefs;
import com.drametia.cucumber.pulseofthenation.R;
import com.drametia.cucumber.pulseofthenation.base.chain.WebViewFileChooserFragment;

import java.util.HashMap;
import java.util.Map;

public class RoomFragment extends WebViewFileChooserFragment {

    private WebView webview;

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
        String ROOM_URL = Prefs.getString("ROOM_URL", "http://www.survey-panel.example")
                .replaceAll("http://", "https://");
        webview.loadUrl(ROOM_URL, extraHeaders);
        // Logs the stored value before the HTTPS rewrite, so the log can differ from the URL
        // actually loaded.
        Log.d("ROOM_URL", Prefs.getString("ROOM_URL", "http://www.survey-panel.example"));
        Prefs.putString("NOTIF_ROOM_URL", "");
        Prefs.putString("NOTIF_ROOM_ID", "");

    }

}
