/*
 * ButterKnife binding for TestConnectionActivity. It finds each of the three buttons in the given
 * root view, keeps a reference and attaches a debouncing click listener that calls the matching
 * activity method. The single-argument constructor uses the window's decor view as the root.
 * unbind may run only once; it drops the target and detaches and clears every listener, and a
 * second call throws IllegalStateException.
 */
package com.drametia.cucumber.pulseofthenation.module.testconnection.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drametia.cucumber.pulseofthenation.R;

public class TestConnectionActivity_ViewBinding implements Unbinder {
  private TestConnectionActivity target;

  private View testConnection1View;

  private View testConnection2View;

  private View testDashBoardView;

  @UiThread
  public TestConnectionActivity_ViewBinding(TestConnectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestConnectionActivity_ViewBinding(final TestConnectionActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the button is absent from the root, naming the bound method in the message.
    view = Utils.findRequiredView(source, R.id.button_test_connection_1, "method 'testConnection1'");
    testConnection1View = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap starts only one
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testConnection1();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_test_connection_2, "method 'testConnection2'");
    testConnection2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testConnection2();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_test_dashboard, "method 'testDashBoard'");
    testDashBoardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testDashBoard();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target marks bindings already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    testConnection1View.setOnClickListener(null);
    testConnection1View = null;
    testConnection2View.setOnClickListener(null);
    testConnection2View = null;
    testDashBoardView.setOnClickListener(null);
    testDashBoardView = null;
  }
}
