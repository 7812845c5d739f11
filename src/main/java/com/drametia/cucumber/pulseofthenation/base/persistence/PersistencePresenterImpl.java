/*
 * Copies every stored object of one Realm class, read from the application's default Realm, into a
 * list. A class with no rows yields an empty list, which still goes to displayResults.
 */
package com.drametia.cucumber.pulseofthenation.base.persistence;

import android.content.Context;

import com.drametia.cucumber.pulseofthenation.CucumberApplication;

import io.realm.Realm;
import io.realm.RealmModel;

import java.util.ArrayList;

/**
 * Reads from the default Realm; the view gets either the list or the error text, never both.
 */
public class PersistencePresenterImpl<T extends RealmModel> implements PersistencePresenter<T> {

  private Context context;
  private PersistenceView<T> view;

  public PersistencePresenterImpl(Context context, PersistenceView<T> view) {
    this.context = context;
    this.view = view;
  }

  @Override
  public void getFromRealm(Class<T> clazz) {
    ArrayList<T> items;
    try {
      Realm realm = CucumberApplication.get(context).getRealmDefaultInstance();
      items = new ArrayList<>(realm.where(clazz).findAll());
    } catch (Exception e) {
      view.showErrorMessage(e.getMessage());
      return;
    }
    // Called outside the try, so an exception thrown by the view is not reported as a read error.
    view.displayResults(items);
  }
}
