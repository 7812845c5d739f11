/*
 * Gson model of one page's title and description. @Parcel lets Parceler carry it inside
 * OnboardingResponse through an Intent to OnboardingActivity.
 */
package com.drametia.cucumber.pulseofthenation.model.onboarding;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * One onboarding page.
 */
@Parcel
public class OnboardingPage {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
