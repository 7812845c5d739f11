/*
 * Shows the diary web page in a WebView that is registered with the parent chooser fragment. It
 * loads the stored diary address over https and sends the stored API key as a "token" header. Once
 * the load has been requested, it clears the stored notification diary URL and ID.
 */
package com.drametia.cucumber.pulseofthenation.module.diary;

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

public class DiaryFragment extends WebViewFileChooserFragment {
    protected WebView webview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so no layout params from the container are applied. The
        // WebView is passed to setWebView here, so the base class has it before
        // super.onViewCreated runs.
        View view = inflater.inflate(R.layout.fragment_webview_diary, null);
        webview = view.findViewById(R.id.webview_diary);
        setWebView(webview);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Map<String, String> extraHeaders = new HashMap<>();
        // When no API key is stored, the header is sent with an empty token.
        extraHeaders.put("token", Prefs.getString("api_key", ""));

        String diaryURL = Prefs.getString("DIARY_URL", "http://www.diaryhost.example");
        diaryURL = diaryURL.replaceAll("http://", "https://");
        webview.loadUrl(diaryURL, extraHeaders);
        Log.d("DIARY_URL", Prefs.getString("DIARY_URL", "http://www.diaryhost.example"));
        Prefs.putString("NOTIF_DIARY_URL", "");
        Prefs.putString("NOTIF_DIARY_ID", "");

    }
}
