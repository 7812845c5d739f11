/*
 * Abstract binding for the row_activity_tile layout, holding one Survey model and offering static
 * factories to create or attach the binding. The overloads without a DataBindingComponent fill in
 * DataBindingUtil's default component and delegate to the ones that take it, which inflate or bind
 * with the row_activity_tile layout id. Subclasses supply setModel; getModel only returns the
 * stored field.
 */
package com.drametia.cucumber.pulseofthenation.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drametia.cucumber.pulseofthenation.R;
import com.drametia.cucumber.pulseofthenation.model.dashboard.Survey;

public abstract class RowActivityTileBinding extends ViewDataBinding {
  @Bindable
  protected Survey mModel;

  protected RowActivityTileBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setModel(@Nullable Survey model);

  @Nullable
  public Survey getModel() {
    return mModel;
  }

  @NonNull
  public static RowActivityTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowActivityTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<RowActivityTileBinding>inflate(inflater, R.layout.row_activity_tile, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RowActivityTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the view starts detached and the caller
   * must add getRoot() to a parent itself.
   */
  @NonNull
  public static RowActivityTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<RowActivityTileBinding>inflate(inflater, R.layout.row_activity_tile, null, false, bindingComponent);
  }

  public static RowActivityTileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast succeeds only when the view was built from row_activity_tile.
   */
  public static RowActivityTileBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (RowActivityTileBinding)bind(bindingComponent, view, R.layout.row_activity_tile);
  }
}
