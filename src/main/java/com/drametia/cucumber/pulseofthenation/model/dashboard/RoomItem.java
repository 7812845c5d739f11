/*
 * Unwraps the room key of the answer. getRoomItem returns null when that key is missing.
 */
package com.drametia.cucumber.pulseofthenation.model.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of rooms/{id}/info.
 */
public class RoomItem {

    @SerializedName("room")
    @Expose
    private Room room;

    public Room getRoomItem() {
        return room;
    }
}
