package com.drametia.cucumber.pulseofthenation.base;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items; subclasses create and bind the rows.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Subclasses change this list and must notify the adapter, since the count reads it directly.
   */
  protected final List<T> items = new ArrayList<>();

  @Override
  public int getItemCount() {
    return items.size();
  }
}
