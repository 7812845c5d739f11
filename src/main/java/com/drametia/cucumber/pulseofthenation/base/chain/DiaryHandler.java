/*
 * Accepts a request whose diary_url entry is present and non-empty, and turns it into a diary item
 * carrying that URL and the diary_id entry.
 */
package com.drametia.cucumber.pulseofthenation.base.chain;

import com.drametia.cucumber.pulseofthenation.base.chain.activity.Activity;
import com.drametia.cucumber.pulseofthenation.base.chain.activity.DiaryActivity;

public class DiaryHandler extends Handler {

    @Override
    protected boolean hasSatisfiedRequirement(Request request) {
        String notificationDiaryUrl = request.getNotificationData().get("diary_url");
        // Comparing with the empty string is only an emptiness test, so a whitespace-only URL
        // still passes.
        return notificationDiaryUrl != null && !notificationDiaryUrl.equalsIgnoreCase("");
    }

    @Override
    protected Activity createItem(Request request) {
        return new DiaryActivity(request.getNotificationData().get("diary_url"),
                request.getNotificationData().get("diary_id"));
    }
}
