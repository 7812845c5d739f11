/*
 * A diary kind of Activity; it adds no state beyond the url and id.
 */
package com.drametia.cucumber.pulseofthenation.base.chain.activity;

public class DiaryActivity extends Activity {

    public DiaryActivity(String url, String activityId) {
        super(url, activityId);
    }
}
