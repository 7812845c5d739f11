/*
 * Presenter contract with a single onDestroy teardown callback.
 */
package com.drametia.cucumber.pulseofthenation.base;

public interface BasePresenter {
  void onDestroy();
}
