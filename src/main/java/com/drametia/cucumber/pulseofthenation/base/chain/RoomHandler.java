package com.drametia.cucumber.pulseofthenation.base.chain;

import com.drametia.cucumber.pulseofthenation.base.chain.activity.Activity;
import com.drametia.cucumber.pulseofthenation.base.chain.activity.RoomActivity;

public class RoomHandler extends Handler {

    @Override
    protected boolean hasSatisfiedRequirement(Request request) {
        String notificationRoomUrl = (String) request.getNotificationData().get("room_url");
        return notificationRoomUrl != null && !notificationRoomUrl.equalsIgnoreCase("");
    }

    @Override
    protected Activity createItem(Request request) {
        return new RoomActivity((String) request.getNotificationData().get("room_url"),
                (String) request.getNotificationData().get("room_id"));
    }
}
