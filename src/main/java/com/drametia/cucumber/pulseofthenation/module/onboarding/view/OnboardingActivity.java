/*
 * Steps through the pages one at a time. initializeFields binds the views, unwraps the pages and
 * shows the first one. Each button press then either moves index forward or finishes onboarding.
 * pages and index are the shared state: showPage sets index, and next reads it to decide whether
 * another page remains. The presenter and item hooks are empty because this screen makes no
 * request.
 */
package com.drametia.cucumber.pulseofthenation.module.onboarding.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.pixplicity.easyprefs.library.Prefs;
import com.drametia.cucumber.pulseofthenation.R;
import com.drametia.cucumber.pulseofthenation.base.BaseActivity;
import com.drametia.cucumber.pulseofthenation.model.onboarding.OnboardingPage;
import com.drametia.cucumber.pulseofthenation.model.onboarding.OnboardingResponse;
import com.drametia.cucumber.pulseofthenation.module.dashboard.PrototypeDashboardActivity;

import java.util.List;

import org.parceler.Parcels;

/**
 * Shows the onboarding pages that LoginActivity passes under "ONBOARDINGTEST", one after another;
 * the last one leads to the dashboard and marks onboarding as done.
 */
public class OnboardingActivity extends BaseActivity {

    protected List<OnboardingPage> pages;
    protected int index;

    protected TextView textview_title;
    protected TextView textview_description;
    protected Button button_next;

    @Override
    protected void loadContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_onboarding);
    }

    @Override
    protected void initializeFields() {
        textview_title = (TextView) findViewById(R.id.textview_onboarding_title);
        textview_description = (TextView) findViewById(R.id.textview_onboarding_description);
        button_next = (Button) findViewById(R.id.button_onboarding_next);

        // The caller must put a Parcels-wrapped OnboardingResponse under this key before starting
        // the activity.
        OnboardingResponse onboardingResponse = Parcels.unwrap(getIntent().getParcelableExtra("ONBOARDINGTEST"));
        pages = onboardingResponse.getOnboarding();

        button_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        // The list must be non-empty, because pages.get(0) throws on an empty list.
        showPage(0);
    }

    protected void showPage(int position) {
        index = position;
        textview_title.setText(pages.get(index).getTitle());
        textview_description.setText(pages.get(index).getDescription());
        // Only the last page relabels the button. With three pages, index 2 shows Get started and
        // indexes 0 and 1 show Next. A single page shows Get started at once.
        button_next.setText(index == pages.size() - 1 ? "Get started" : "Next");
    }

    protected void next() {
        // With three pages, presses at index 0 and 1 advance. The press at index 2 falls through
        // to finishing.
        if (index < pages.size() - 1) {
            showPage(index + 1);
            return;
        }
        // Later logins skip onboarding and go straight to the dashboard.
        Prefs.putBoolean("HAS_LOGGED_IN", true);
        Intent intent = new Intent(this, PrototypeDashboardActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the task. The dashboard becomes its root, so
        // this screen and the earlier ones are gone from the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void initializePresenters() {
    }

    @Override
    protected void createAnalyticsScreenItem(Tracker tracker) {
        tracker.setScreenName("Onboarding");
    }

    @Override
    protected void processItem() {
    }

    @Override
    public void showProgressDialog() {
        // These BaseView dialog hooks map onto the BaseActivity loading dialog.
        showLoadingDialog();
    }

    @Override
    public void hideProgressDialog() {
        hideLoadingDialog();
    }
}
