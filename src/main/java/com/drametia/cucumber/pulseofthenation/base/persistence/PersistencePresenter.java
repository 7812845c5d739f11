package com.drametia.cucumber.pulseofthenation.base.persistence;

/**
 * Reads every stored object of a class and hands it to the view.
 */
public interface PersistencePresenter<T> {

  /**
   * The view receives the result; nothing is returned to the caller.
   */
  void getFromRealm(Class<T> clazz);
}
