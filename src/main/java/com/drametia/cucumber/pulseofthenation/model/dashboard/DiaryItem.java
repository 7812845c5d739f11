/*
 * Unwraps the diary key of the answer. getDiaryItem returns null when that key is missing.
 */
package com.drametia.cucumber.pulseofthenation.model.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of diaries/{id}/info.
 */
public class DiaryItem {

    @SerializedName("diary")
    @Expose
    private Diary diary;

    public Diary getDiaryItem() {
        return diary;
    }
}
