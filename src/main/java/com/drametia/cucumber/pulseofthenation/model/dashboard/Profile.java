/*
 * The profile header as parsed by Gson. Names and point counts arrive as strings, the two active
 * flags as Boolean and the completion as Double. The boxed fields stay null when a key is missing,
 * so unboxing them straight into boolean or double throws NullPointerException.
 */
package com.drametia.cucumber.pulseofthenation.model.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The panelist profile shown above the dashboard lists.
 */
public class Profile {

    @SerializedName("avatar")
    @Expose
    private String avatar;

    @SerializedName("first_name")
    @Expose
    private String firstName;

    /**
     * Point values are kept as the strings sent, so any arithmetic has to parse them first.
     */
    @SerializedName("points_earned")
    @Expose
    private String pointsEarned;

    @SerializedName("points_redeemed")
    @Expose
    private String pointsRedeemed;

    @SerializedName("points_total")
    @Expose
    private String pointsTotal;

    @SerializedName("points_earned_active")
    @Expose
    private Boolean pointsEarnedActive;

    @SerializedName("points_redeemed_active")
    @Expose
    private Boolean pointsRedeemedActive;

    @SerializedName("completion_percentage")
    @Expose
    private Double completionPercentage;

    public String getAvatar() {
        return avatar;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getPointsEarned() {
        return pointsEarned;
    }

    public String getPointsRedeemed() {
        return pointsRedeemed;
    }

    public String getPointsTotal() {
        return pointsTotal;
    }

    public Boolean getPointsEarnedActive() {
        return pointsEarnedActive;
    }

    public Boolean getPointsRedeemedActive() {
        return pointsRedeemedActive;
    }

    public Double getCompletionPercentage() {
        return completionPercentage;
    }
}
