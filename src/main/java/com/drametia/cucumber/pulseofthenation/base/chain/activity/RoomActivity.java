/*
 * A room kind of Activity; it adds no state beyond the url and id.
 */
package com.drametia.cucumber.pulseofthenation.base.chain.activity;

public class RoomActivity extends Activity {

    public RoomActivity(String url, String activityId) {
        super(url, activityId);
    }
}
