/*
 * The dashboard screen's callbacks beyond BaseView: it handles the raw response once for pages and
 * once for the profile, and shows an error text.
 */
package com.drametia.cucumber.pulseofthenation.module.dashboard.view;

import com.drametia.cucumber.pulseofthenation.base.BaseView;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface DashboardView extends BaseView {

    void processPages(Response<ResponseBody> response);

    void processProfile(Response<ResponseBody> response);

    void showProcessPagesError(String error);

}
