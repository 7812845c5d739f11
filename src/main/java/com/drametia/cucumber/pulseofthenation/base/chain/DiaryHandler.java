package com.drametia.cucumber.pulseofthenation.base.chain;

import com.drametia.cucumber.pulseofthenation.base.chain.activity.Activity;
import com.drametia.cucumber.pulseofthenation.base.chain.activity.DiaryActivity;

public class DiaryHandler extends Handler {

    @Override
    protected boolean hasSatisfiedRequirement(Request request) {
        String notificationDiaryUrl = (String) request.getNotificationData().get("diary_url");
        return notificationDiaryUrl != null && !notificationDiaryUrl.equalsIgnoreCase("");
    }

    @Override
    protected Activity createItem(Request request) {
        return new DiaryActivity((String) request.getNotificationData().get("diary_url"),
                (String) request.getNotificationData().get("diary_id"));
    }
}
