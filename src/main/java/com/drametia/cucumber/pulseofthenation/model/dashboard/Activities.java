/*
 * The surveys, rooms and diaries arrays of the answer, each parsed by Gson into a list of its own
 * model type. A key missing from the JSON leaves that list null, not empty.
 */
package com.drametia.cucumber.pulseofthenation.model.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The surveys, rooms and diaries of the dashboard.
 */
public class Activities {

    @SerializedName("surveys")
    @Expose
    private List<Survey> surveys;

    @SerializedName("rooms")
    @Expose
    private List<Room> rooms;

    @SerializedName("diaries")
    @Expose
    private List<Diary> diaries;

    public List<Survey> getSurveys() {
        return surveys;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    public List<Diary> getDiaries() {
        return diaries;
    }
}
