/*
 * Abstract binding for the row_activity_tile_diary layout, carrying a single Diary and static
 * helpers to inflate a new row or bind an existing view. Each helper lacking a
 * DataBindingComponent supplies DataBindingUtil's default and forwards to its fuller overload,
 * which passes the row_activity_tile_diary layout id to DataBindingUtil. setDiary is left to
 * subclasses, while getDiary just returns mDiary.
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
import com.drametia.cucumber.pulseofthenation.model.dashboard.Diary;

public abstract class RowActivityTileDiaryBinding extends ViewDataBinding {
  @Bindable
  protected Diary mDiary;

  protected RowActivityTileDiaryBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setDiary(@Nullable Diary diary);

  @Nullable
  public Diary getDiary() {
    return mDiary;
  }

  @NonNull
  public static RowActivityTileDiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller attaches the
    // view; with true, the view is added to root at once.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowActivityTileDiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<RowActivityTileDiaryBinding>inflate(inflater, R.layout.row_activity_tile_diary, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RowActivityTileDiaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowActivityTileDiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Passes no parent, so the row is created unattached and without parent layout parameters.
    return DataBindingUtil.<RowActivityTileDiaryBinding>inflate(inflater, R.layout.row_activity_tile_diary, null, false, bindingComponent);
  }

  public static RowActivityTileDiaryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RowActivityTileDiaryBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Casting only works if the view was inflated from row_activity_tile_diary.
    return (RowActivityTileDiaryBinding)bind(bindingComponent, view, R.layout.row_activity_tile_diary);
  }
}
