/*
 * Runs a full-screen WebView that opens the dashboard URL kept in preferences, sending the stored
 * API key as a "token" request header. The back key steps back through the WebView's history while
 * there is any, and only leaves the activity once the history is empty.
 */
package com.drametia.cucumber.pulseofthenation.module.pages.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pixplicity.easyprefs.library.Prefs;
import com.drametia.cucumber.pulseofthenation.R;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends Activity {

    protected WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webview = (WebView)findViewById(R.id.webview);
        webview.setWebViewClient(new WebviewClient());
        webview.getSettings().setJavaScriptEnabled(true);
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("token", Prefs.getString("api_key","YOUR_API_KEY"));
        // Both values come from Prefs with fallbacks, so the page still loads before any key or
        // dashboard URL has been saved.
        webview.loadUrl(Prefs.getString("DASHBOARD_URL","http://www.survey-panel.example"), extraHeaders);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the activity stays open while the page has history
        // to go back through.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (webview.canGoBack())) {
            webview.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Installing any WebViewClient makes link taps load inside this WebView instead of an outside
     * browser.
     */
    private class WebviewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }
}
