/*
 * View contract with calls to show and hide a progress dialog.
 */
package com.drametia.cucumber.pulseofthenation.base;

public interface BaseView {
  void showProgressDialog();

  void hideProgressDialog();
}
