/*
 * Accepts a request with a non-empty room_url entry and builds a room item from that URL and the
 * room_id entry.
 */
package com.drametia.cucumber.pulseofthenation.base.chain;

import com.drametia.cucumber.pulseofthenation.base.chain.activity.Activity;
import com.drametia.cucumber.pulseofthenation.base.chain.activity.RoomActivity;

public class RoomHandler extends Handler {

    @Override
    protected boolean hasSatisfiedRequirement(Request request) {
        String notificationRoomUrl = request.getNotificationData().get("room_url");
        return notificationRoomUrl != null && !notificationRoomUrl.equalsIgnoreCase("");
    }

    @Override
    protected Activity createItem(Request request) {
        // Whatever the room_id lookup returns, null included, is passed through unchanged.
        return new RoomActivity(request.getNotificationData().get("room_url"),
                request.getNotificationData().get("room_id"));
    }
}
