/*
 * A survey kind of Activity; it adds no state beyond the url and id.
 */
package com.drametia.cucumber.pulseofthenation.base.chain.activity;

public class SurveyActivity extends Activity {

    public SurveyActivity(String url, String activityId) {
        super(url, activityId);
    }
}
