package com.drametia.cucumber.pulseofthenation.base.persistence;

import com.drametia.cucumber.pulseofthenation.base.BaseView;

import java.util.ArrayList;

/**
 * Receives the objects read from Realm, or the error that stopped the read.
 */
public interface PersistenceView<T> extends BaseView {

  /**
   * Called with an empty list when nothing is stored; that is not an error.
   */
  void displayResults(ArrayList<T> items);

  void showErrorMessage(String error);
}
