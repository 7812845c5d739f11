/*
 * Maps layout resource ids and their root view tags to generated binding classes for three
 * row-tile layouts. getDataBinder first converts the resource id into a small local constant, then
 * checks the view's tag before choosing a binding class. getLayoutId and convertBrIdToString do
 * the reverse lookups from a tag string and from a variable id. collectDependencies chains in the
 * library's own mapper so that its layouts resolve as well.
 */
package com.drametia.cucumber.pulseofthenation;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.drametia.cucumber.pulseofthenation.databinding.RowActivityTileBindingImpl;
import com.drametia.cucumber.pulseofthenation.databinding.RowActivityTileDiaryBindingImpl;
import com.drametia.cucumber.pulseofthenation.databinding.RowActivityTileRoomBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Databinder mapper.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and 0 means
   * "not ours".
   */
  private static final int LAYOUT_ROWACTIVITYTILE = 1;

  private static final int LAYOUT_ROWACTIVITYTILEDIARY = 2;

  private static final int LAYOUT_ROWACTIVITYTILEROOM = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.drametia.cucumber.pulseofthenation.R.layout.row_activity_tile, LAYOUT_ROWACTIVITYTILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.drametia.cucumber.pulseofthenation.R.layout.row_activity_tile_diary, LAYOUT_ROWACTIVITYTILEDIARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.drametia.cucumber.pulseofthenation.R.layout.row_activity_tile_room, LAYOUT_ROWACTIVITYTILEROOM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, row_activity_tile_diary's resource id maps to 2, while any other layout maps to
    // 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The generated root view carries a tag such as "layout/row_activity_tile_0". A null tag is
      // an error; a tag naming another layout throws IllegalArgumentException below.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ROWACTIVITYTILE: {
          if("layout/row_activity_tile_0".equals(tag)) {
            return new RowActivityTileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_activity_tile is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWACTIVITYTILEDIARY: {
          if("layout/row_activity_tile_diary_0".equals(tag)) {
            return new RowActivityTileDiaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_activity_tile_diary is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWACTIVITYTILEROOM: {
          if("layout/row_activity_tile_room_0".equals(tag)) {
            return new RowActivityTileRoomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_activity_tile_room is invalid. Received: " + tag);
        }
      }
    }
    // A null result tells the caller that this mapper does not handle the layout.
    return null;
  }

  /**
   * Multi-root layouts: null or empty input returns null. A known layout whose first view has no
   * tag still throws. The switch has no cases, so every other path returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check above; a null or unknown tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The ids match the constants in BR; an unknown id gives null from SparseArray.get.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Lets the library's bindings be found through this mapper.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder, so its table is built only when first used, on the first convertBrIdToString
   * call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "diary");
      sKeys.put(2, "model");
      sKeys.put(3, "room");
    }
  }

  /**
   * Keyed by the same tag strings that getDataBinder checks, so the two stay consistent.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/row_activity_tile_0", com.drametia.cucumber.pulseofthenation.R.layout.row_activity_tile);
      sKeys.put("layout/row_activity_tile_diary_0", com.drametia.cucumber.pulseofthenation.R.layout.row_activity_tile_diary);
      sKeys.put("layout/row_activity_tile_room_0", com.drametia.cucumber.pulseofthenation.R.layout.row_activity_tile_room);
    }
  }
}
