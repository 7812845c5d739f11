/*
 * Hosts the dashboard page in a fragment built on WebViewFileChooserFragment, which is handed the
 * WebView through setWebView. After the view is created it loads the dashboard URL from
 * preferences with the stored API key as a "token" header, then posts a WebFragmentLoadEvent on
 * the default EventBus.
 */
package com.drametia.cucumber.pulseofthenation.module.pages.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pixplicity.easyprefs.library.Prefs;
import com.drametia.cucumber.pulseofthenation.R;
import com.drametia.cucumber.pulseofthenation.base.chain.WebViewFileChooserFragment;
import com.drametia.cucumber.pulseofthenation.module.dashboard.PrototypeDashboardActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WebFragment extends WebViewFileChooserFragment {

    private WebView webview;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, null);
        webview = (WebView)view.findViewById(R.id.webview);
        // Must run before onViewCreated so the base class has the WebView when super.onViewCreated
        // is called.
        setWebView(webview);
        return view;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("token", Prefs.getString("api_key","YOUR_API_KEY"));
        String dashboardUrl = Prefs.getString("DASHBOARD_URL","http://www.survey-panel.example");
        webview.loadUrl(dashboardUrl, extraHeaders);
        // WebView.loadUrl returns at once, so this event is posted when loading starts, not when
        // the page finishes.
        EventBus.getDefault().post(new PrototypeDashboardActivity.WebFragmentLoadEvent());
    }
}
