/*
 * Gathers the app's fixed values in one class: API base addresses and relative endpoint paths,
 * request field names, preference keys for login, activities, notifications, theme and profile
 * data, response field names, mode codes and tab labels. Every member is static and all but
 * isRecordingVideo are final, so the rest can be read from anywhere without an instance and never
 * change.
 */
package com.drametia.cucumber.pulseofthenation.constants;

public class Const {
    // project name
    public static final String DEFAULT_PROJECT_NAME = "pulseofthenation";

    // default notification chanel
    public static final String DEFAULT_CHANEL_ID = "default_channel_id";
    public static final String DEFAULT_CHANEL_TITLE = "Default Channel";

    // api names
    public static final String API_DYNAMIC_START = "https://";
    /**
     * The staging and production suffixes are the same string. Each begins with a dot, so it reads
     * as the tail of a host name written after API_DYNAMIC_START and a host label.
     */
    public static final String API_DYNAMIC_STAGING = ".panel-host.example/api/v2/";
    public static final String API_DYNAMIC_PROD = ".panel-host.example/api/v2/";
    /**
     * Each base ends with a slash and no endpoint path starts with one, so appending a path to a
     * base, as with API_ENDPOINT_BASE followed by ENDPOINT_LOGIN, puts exactly one slash between
     * them.
     */
    public static final String API_ENDPOINT_BASE = "https://demo.staging-panel-host.example/api/";
    public static final String API_ENDPOINT_BASE_SURVEYBODS = "https://sb.clients-host.example/api/";
    public static final String API_ENDPOINT_BASE_EXPLOR = "https://poll.panel-host.example/api/v2/";
    public static final String API_ENDPOINT_APIARY = "http://mock-api.example/api/v2/";
    public static final String ENDPOINT_ONBOARDING = "onboarding";
    public static final String ENDPOINT_LOGIN = "auth/login";
    public static final String ENDPOINT_LOGOUT = "auth/logout";
    public static final String ENDPOINT_PUSH_NOTIFICATION_CREDENTIALS = "push_notification_credentials";
    public static final String ENDPOINT_DASHBOARD = "dashboards";
    public static final String ENDPOINT_GEOFENCES = "geofences";
    public static final String ENDPOINT_GEOFENCES_LOGS = "geofences/logs";

    public static final String ENDPOINT_TEST_CONNECTION_1 = "panelists/connection_test";

    // api request field names
    public static final String FIELD_EMAIL = "email";
    /**
     * The constant is named for a username, but the request key it supplies is login.
     */
    public static final String FIELD_USERNAME = "login";
    public static final String FIELD_PASSWORD = "password";

    // pref names

    public static final String PREF_API_KEY = "api_key";

    /**
     * Preference keys must stay distinct, since two constants with the same string would read and
     * write one stored value. Most are upper case, but api_key, longitude and latitude are lower
     * case.
     */
    public static final String PREFS_IS_LOGGED_IN = "PREFS_IS_LOGGED_IN";
    public static final String PREFS_FIREBASE_TOKEN = "FIREBASE_TOKEN";

    public static final String PREFS_ACTIVITIES = "PREFS_ACTIVITIES";
    public static final String PREFS_ACTIVITIES_NEW = "PREFS_ACTIVITIES_NEW";
    public static final String PREFS_ACTIVITIES_ONGOING = "PREFS_ACTIVITIES_ONGOING";
    public static final String PREFS_ACTIVITIES_ALL = "PREFS_ACTIVITIES_ALL";
    public static final String PREFS_LAST_LONGITUDE = "longitude";
    public static final String PREFS_LAST_LATITUDE = "latitude";

    public static final String PREFS_NOTIFICATION_MODE = "PREFS_NOTIFICATION_MODE";
    public static final String PREFS_NOTIF_DIARY_URL = "NOTIF_DIARY_URL";
    public static final String PREFS_NOTIF_DIARY_ID = "NOTIF_DIARY_ID";
    public static final String PREFS_NOTIF_SURVEY_URL = "NOTIF_SURVEY_URL";
    public static final String PREFS_NOTIF_SURVEY_ID = "NOTIF_SURVEY_ID";
    public static final String PREFS_NOTIF_ROOM_URL = "NOTIF_ROOM_URL";
    public static final String PREFS_NOTIF_ROOM_ID = "NOTIF_ROOM_ID";

    // theme prefs
    public static final String THEME_LABEL_TEXT_COLOR = "THEME_LABEL_TEXT_COLOR";
    public static final String THEME_BUTTON_TEXT_COLOR = "THEME_BUTTON_TEXT_COLOR";
    public static final String THEME_BUTTON_BACKGROUND_COLOR = "THEME_BUTTON_BACKGROUND_COLOR";
    public static final String THEME_PAGE_BACKGROUND_COLOR = "THEME_PAGE_BACKGROUND_COLOR";

    // profile prefs
    public static final String PREFS_PROFILE_NAME = "PREFS_PROFILE_NAME";
    public static final String PREFS_PROFILE_AVATAR = "PREFS_PROFILE_AVATAR";
    public static final String PREFS_PROFILE_COMPLETION = "PREFS_PROFILE_COMPLETION";
    public static final String PREFS_PROFILE_POINTS_TOTAL = "PREFS_PROFILE_POINTS_TOTAL";
    public static final String PREFS_PROFILE_POINTS_EARNED = "PREFS_PROFILE_POINTS_EARNED";
    public static final String PREFS_PROFILE_POINTS_REDEEMED = "PREFS_PROFILE_POINTS_REDEEMED";
    public static final String PREFS_PROFILE_POINTS_EARNED_ACTIVE = "PREFS_PROFILE_POINTS_EARNED_ACTIVE";
    public static final String PREFS_PROFILE_POINTS_REDEEMED_ACTIVE = "PREFS_PROFILE_POINTS_REDEEMED_ACTIVE";

    // response values
    public static final int HTTP_SUCCESS = 200;

    // error messages
    public static final String ERROR_MSG_NO_INTERNET = "Kindly check your internet connection.";

    // notification modes
    public static final int NOTIFICATION_MODE_SURVEY = 20;
    public static final int NOTIFICATION_MODE_ROOM = 21;
    public static final int NOTIFICATION_MODE_DIARY = 22;

    // services
    public static final String GEOFENCE_SERVICE_DESCRIPTION = "Geofence service";

    /**
     * String.equals is case-sensitive, so a tab label written as New would not match TAB_NAME_NEW.
     */
    public static final String TAB_NAME_PROJECTS = "PROJECTS";
    public static final String TAB_NAME_NEW = "NEW";
    public static final String TAB_NAME_ONGOING = "ONGOING";
    public static final String TAB_NAME_ALL = "ALL";


    // profilee response keys
    public static final String PROFILE_NAME = "name";
    public static final String PROJECT_NAME = "project_name";
    public static final String PROFILE_AVATAR = "avatar";
    public static final String PROFILE_POINTS_TOTAL = "points_total";
    public static final String PROFILE_POINTS_EARNED = "points_earned";
    public static final String PROFILE_POINTS_REDEEMED = "points_redeemed";
    public static final String PROFILE_POINTS_EARNED_ACTIVE = "points_earned_active";
    public static final String PROFILE_POINTS_REDEEMED_ACTIVE = "points_redeemed_active";

    public static final String PREFS_PROFILE_PAGER_SIZE = "PREFS_PROFILE_PAGER_SIZE";

    /**
     * The only mutable member: a boxed Boolean, false at class load, with one value shared by all
     * code in the process. Assigning null would make any read that unboxes it throw a
     * NullPointerException.
     */
    public static Boolean isRecordingVideo= false;
}
