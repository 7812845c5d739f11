/*
 * Checks that WebActivity opens the page URL stored in Prefs, sends the stored api key as a
 * "token" request header, and that the back key first steps back through the WebView's history
 * instead of closing the screen.
 */
package com.drametia.cucumber.pulseofthenation.module.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;

import com.pixplicity.easyprefs.library.Prefs;
import com.drametia.cucumber.pulseofthenation.R;
import com.drametia.cucumber.pulseofthenation.module.pages.view.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void loadsTheStoredPageWithTheTokenAndBackGoesBackInTheHistoryFirst() {
        Prefs.putString("api_key", "token-1");
        Prefs.putString("DASHBOARD_URL", "https://pulseofthenation.survey-host.example/pages/about");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webview));
        assertEquals("https://pulseofthenation.survey-host.example/pages/about", web.getLastLoadedUrl());
        assertEquals("token-1", web.getLastAdditionalHttpHeaders().get("token"));

        // With history available, back must call goBack once, report the key as handled and leave
        // the activity running.
        web.setCanGoBack(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }
}
