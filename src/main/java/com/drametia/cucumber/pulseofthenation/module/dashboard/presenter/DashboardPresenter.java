/*
 * Entry points a dashboard screen calls: request the dashboard for an API key, and store pages in
 * Realm.
 */
package com.drametia.cucumber.pulseofthenation.module.dashboard.presenter;

import com.drametia.cucumber.pulseofthenation.model.dashboard.Page;

import java.util.List;

public interface DashboardPresenter {

    void getDashboard(String apiKey);

    void savePagesToRealm(List<Page> pages);

}
