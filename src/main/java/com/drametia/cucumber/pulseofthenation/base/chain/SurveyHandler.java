/*
 * Accepts a request with a non-empty survey_url entry and builds a survey item from that URL and
 * the survey_id entry.
 */
package com.drametia.cucumber.pulseofthenation.base.chain;

import com.drametia.cucumber.pulseofthenation.base.chain.activity.Activity;
import com.drametia.cucumber.pulseofthenation.base.chain.activity.SurveyActivity;

public class SurveyHandler extends Handler {

    @Override
    protected boolean hasSatisfiedRequirement(Request request) {
        String notificationSurveyUrl = request.getNotificationData().get("survey_url");
        return notificationSurveyUrl != null && !notificationSurveyUrl.equalsIgnoreCase("");
    }

    @Override
    protected Activity createItem(Request request) {
        // The id lookup is not checked, so the item can carry a null id.
        return new SurveyActivity(request.getNotificationData().get("survey_url"),
                request.getNotificationData().get("survey_id"));
    }
}
