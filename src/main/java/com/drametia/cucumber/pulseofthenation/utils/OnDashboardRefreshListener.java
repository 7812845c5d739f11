/*
 * Single-method callback fired when a refresh is wanted.
 */
package com.drametia.cucumber.pulseofthenation.utils;

public interface OnDashboardRefreshListener {

    void onRefresh();
}
