/*
 * Drives a RecyclerView of Realm-backed surveys, rooms and diaries, each shown with its own
 * data-bound tile layout. getItemViewType tags each item with a code, onCreateViewHolder maps that
 * code to a layout, and onBindViewHolder sets the matching binding variable. The adapter owns a
 * private copy of the list. animateTo, addItem, removeItem, moveItem and clear change that copy
 * and send fine-grained notifications. Row clicks go through BindingHolder to the listener.
 */
package com.drametia.cucumber.pulseofthenation.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drametia.cucumber.pulseofthenation.BR;
import com.drametia.cucumber.pulseofthenation.CucumberApplication;
import com.drametia.cucumber.pulseofthenation.R;
import com.drametia.cucumber.pulseofthenation.model.dashboard.Diary;
import com.drametia.cucumber.pulseofthenation.model.dashboard.Room;
import com.drametia.cucumber.pulseofthenation.model.dashboard.Survey;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

public class ActivityRecyclerViewAdapter<T> extends RecyclerView.Adapter<ActivityRecyclerViewAdapter.BindingHolder> {
  public ItemClickListener<T> listener;
  private final List<T> items;

  public ActivityRecyclerViewAdapter(List<T> items, ItemClickListener<T> listener) {
    // The list is copied, so later changes to the caller's list can't alter the adapter's rows
    // without notifications.
    this.items = new ArrayList<>(items);
    this.listener = listener;
  }

  @Override
  public int getItemViewType(int position) {
    T item = items.get(position);
    // The codes 10, 20 and 30 must match the checks in onCreateViewHolder; any other item falls
    // back to the default view type.
    if (item instanceof Survey) return 10;
    else if (item instanceof Room) return 20;
    else if (item instanceof Diary) return 30;

    return super.getItemViewType(position);
  }

  @Override
  public ActivityRecyclerViewAdapter<T>.BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    int layoutId = 0;

    if(viewType == 30) layoutId = R.layout.row_activity_tile_diary;
    else if(viewType == 20) layoutId = R.layout.row_activity_tile_room;
    else if(viewType == 10) layoutId = R.layout.row_activity_tile;

    View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    return new BindingHolder(view);
  }

  @Override
  public void onBindViewHolder(ActivityRecyclerViewAdapter.BindingHolder holder, int position) {
    T item = items.get(position);

    // Every item is cast to RealmObject, so T must be a Realm model. An object that is no longer
    // valid, such as a deleted one, is skipped, and the row keeps whatever it showed before.
    if(((RealmObject)item).isValid()) {
      // data binding variable id for the item's type
      int bindingVariable = 0;
      bindingVariable = item instanceof Survey ? BR.model : bindingVariable;
      bindingVariable = item instanceof Room ? BR.room : bindingVariable;
      bindingVariable = item instanceof Diary ? BR.diary : bindingVariable;

      holder.getBinding().setVariable(bindingVariable, item);
      holder.getBinding().executePendingBindings();
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * Reshapes the rows into models in three passes whose order matters: removals, then insertions
   * at their target index, then moves, with matching done by equals. For items [A, B, C] and
   * models [C, A]: B is removed, giving [A, C]; nothing is added; the move pass finds A at 0 for
   * position 1 and moves it, giving [C, A].
   */
  public void animateTo(List<T> models) {
    applyAndAnimateRemovals(models);
    applyAndAnimateAdditions(models);
    applyAndAnimateMovedItems(models);
  }

  private void applyAndAnimateRemovals(List<T> newModels) {
    // Walks backwards so that a removal doesn't shift the indices still to be visited.
    for (int i = items.size() - 1; i >= 0; i--) {
      final T model = items.get(i);
      if (!newModels.contains(model)) {
        removeItem(i);
      }
    }
  }

  private void applyAndAnimateAdditions(List<T> newModels) {
    for (int i = 0, count = newModels.size(); i < count; i++) {
      final T model = newModels.get(i);
      if (!items.contains(model)) {
        addItem(i, model);
      }
    }
  }

  private void applyAndAnimateMovedItems(List<T> newModels) {
    for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
      final T model = newModels.get(toPosition);
      final int fromPosition = items.indexOf(model);
      if (fromPosition >= 0 && fromPosition != toPosition) {
        moveItem(fromPosition, toPosition);
      }
    }
  }

  public T removeItem(int position) {
    final T model = items.remove(position);
    notifyItemRemoved(position);
    return model;
  }

  public void addItem(int position, T model) {
    items.add(position, model);
    notifyItemInserted(position);
  }

  public void moveItem(int fromPosition, int toPosition) {
    final T model = items.remove(fromPosition);
    items.add(toPosition, model);
    notifyItemMoved(fromPosition, toPosition);
  }

  public void clear() {
    int size = items.size();

    if(!(size > 0)) return;

    // Removes from the front size times, then sends a single range notification for all the
    // removed rows.
    for (int i = 0; i < size ; i++) {
      this.items.remove(0);
    }

    notifyItemRangeRemoved(0, size);
  }

  public interface ItemClickListener<T> {
    void onItemClick(View view, T t, int position);
  }

  /**
   * This is an inner class, so it reads the adapter's items and listener directly. It takes its
   * binding from the inflated data-binding layout and acts as the click listener for its own row.
   */
  public class BindingHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ViewDataBinding binding;

    @SuppressWarnings("ConstantConditions")
    public BindingHolder(View view) {
      super(view);
      binding = DataBindingUtil.bind(view);
      view.setOnClickListener(this);
    }

    public ViewDataBinding getBinding() {
      return binding;
    }

    @Override
    public void onClick(View v) {
      // The adapter position follows changes not laid out yet; a row being removed has none.
      final int position = getAdapterPosition();
      if (position == RecyclerView.NO_POSITION) return;
      final T item = items.get(position);

      // An exception thrown by the listener is printed and followed by
      // sendUpdateDashboardEvent(10L) on the application, instead of propagating out of the click.
      try {
        listener.onItemClick(v, item, position);
      } catch(Exception e) {
        e.printStackTrace();
        CucumberApplication.sendUpdateDashboardEvent(10L);
      }
    }
  }

  private int getLayoutId(int position) {
    return (position != 0) ? R.layout.row_activity_tile : R.layout.row_activity_tile;
  }
}
