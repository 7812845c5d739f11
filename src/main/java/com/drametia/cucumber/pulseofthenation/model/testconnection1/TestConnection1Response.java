/*
 * Gson model whose JSON nests the message one level down, under panelist.
 */
package com.drametia.cucumber.pulseofthenation.model.testconnection1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of panelists/connection_test.
 */
public class TestConnection1Response {

    @SerializedName("panelist")
    @Expose
    private Panelist panelist;

    public Panelist getPanelist() {
        return panelist;
    }

    /**
     * getPanelist returns null when the answer has no panelist key, so check it before calling
     * getMessage.
     */
    public static class Panelist {

        @SerializedName("message")
        @Expose
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
