package com.drametia.cucumber.pulseofthenation.module.pages.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.pixplicity.easyprefs.library.Prefs;
import com.drametia.cucumber.pulseofthenation.R;

import java.util.HashMap;

public class TestWebFragment extends Fragment implements View.OnClickListener {

    protected WebView webview;
    protected Dialog loadingDialog;
    protected Button valid;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, null);
        webview = (WebView)view.findViewById(R.id.webview);
        loadingDialog = new Dialog(getActivity());
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.custom_dialog_indicator_only);
        loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Made non-cancelable so the indicator stays up until onPageFinished dismisses it, rather
        // than being closed by the back key or an outside touch.
        loadingDialog.setCancelable(false);
        return view;
    }

    @SuppressLint("JavascriptInterface")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webview.setWebViewClient(new WebviewClient());
        webview.getSettings().setJavaScriptEnabled(true);
        // Never added to any layout; it exists only as the object handed to the page and as the
        // identity checked in onClick.
        valid = new Button(getActivity());
        valid.setOnClickListener(this);
        webview.addJavascriptInterface(valid, "valid");
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Prefs.getString("api_key", "YOUR_API_KEY"));
        webview.loadUrl("http://203.0.113.10:8887/test");
    }

    @Override
    public void onClick(View view) {
        // Compares against the stored button so only clicks from that one view produce the toast.
        if (view.equals(valid)) {
            Toast.makeText(getActivity(), "Successful click detect.", Toast.LENGTH_SHORT).show();
        }
    }

    private class WebviewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadingDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loadingDialog.dismiss();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.equalsIgnoreCase("inapp://capture")) {
                Toast.makeText(getActivity(), "DETECTED", Toast.LENGTH_SHORT).show();
                return true;
            } else {
                view.loadUrl(url);
                return false;
            }
        }
    }
}
