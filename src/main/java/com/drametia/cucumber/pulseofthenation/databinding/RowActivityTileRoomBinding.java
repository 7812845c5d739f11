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
import com.drametia.cucumber.pulseofthenation.model.dashboard.Room;

/**
 * Binding base for row_activity_tile_room; the implementation fills the views from a Room.
 */
public abstract class RowActivityTileRoomBinding extends ViewDataBinding {
  /**
   * Bindable, so setting the room notifies property listeners as well as scheduling a rebind.
   */
  @Bindable
  protected Room mRoom;

  /**
   * Called by the implementation, which passes 0 observed fields.
   */
  protected RowActivityTileRoomBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations store the room and request a rebind; a null room is allowed and clears the
   * bound values.
   */
  public abstract void setRoom(@Nullable Room room);

  /**
   * Returns the last room set, or null before any room was set.
   */
  @Nullable
  public Room getRoom() {
    return mRoom;
  }

  @NonNull
  public static RowActivityTileRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowActivityTileRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // root only supplies layout params when attachToRoot is false; when it is true the row is
    // added to root.
    return DataBindingUtil.<RowActivityTileRoomBinding>inflate(inflater, R.layout.row_activity_tile_room, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RowActivityTileRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the parentless overload below, with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowActivityTileRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent, so the row is never attached and carries no parent layout params
    // until it is added.
    return DataBindingUtil.<RowActivityTileRoomBinding>inflate(inflater, R.layout.row_activity_tile_room, null, false, bindingComponent);
  }

  /**
   * Uses the default component; the view rules of the two-argument bind apply.
   */
  public static RowActivityTileRoomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RowActivityTileRoomBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must be the root of a row_activity_tile_room layout, otherwise the cast or bind
    // fails.
    return (RowActivityTileRoomBinding)bind(bindingComponent, view, R.layout.row_activity_tile_room);
  }
}
