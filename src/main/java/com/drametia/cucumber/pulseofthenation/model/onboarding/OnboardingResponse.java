package com.drametia.cucumber.pulseofthenation.model.onboarding;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

/**
 * Answer of onboarding: the pages shown once after the first login.
 */
@Parcel
public class OnboardingResponse {

    @SerializedName("onboarding")
    @Expose
    private List<OnboardingPage> onboarding;

    /**
     * Null when the answer lacks "onboarding"; OnboardingActivity reads it by index and needs at
     * least one page.
     */
    public List<OnboardingPage> getOnboarding() {
        return onboarding;
    }
}
