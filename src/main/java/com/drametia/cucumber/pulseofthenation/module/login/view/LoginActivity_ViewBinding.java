/*
 * Binds the login layout's views by id onto the activity's fields and attaches debounced click
 * listeners that call original, blue and login. The three clicked views are kept in fields so
 * unbind can detach their listeners later. Unbinding clears every field on the activity and then
 * the binding's own reference to it, so a second unbind fails.
 */
package com.drametia.cucumber.pulseofthenation.module.login.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drametia.cucumber.pulseofthenation.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view2131230773;

  private View view2131230772;

  private View view2131230767;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // These lookups fail instead of returning null when a view is missing or has the wrong type,
    // so every listed id must exist in the layout.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout_login, "field 'linearLayout'", LinearLayout.class);
    target.edittext_email = Utils.findRequiredViewAsType(source, R.id.edittext_email, "field 'edittext_email'", EditText.class);
    target.edittext_password = Utils.findRequiredViewAsType(source, R.id.edittext_password, "field 'edittext_password'", EditText.class);
    target.edittext_project_code = Utils.findRequiredViewAsType(source, R.id.edittext_project_code, "field 'edittext_project_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_theme_original, "field 'button_theme_original' and method 'original'");
    target.button_theme_original = Utils.castView(view, R.id.button_theme_original, "field 'button_theme_original'", Button.class);
    view2131230773 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.original();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_theme_blue, "field 'button_theme_blue' and method 'blue'");
    target.button_theme_blue = Utils.castView(view, R.id.button_theme_blue, "field 'button_theme_blue'", Button.class);
    view2131230772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blue();
      }
    });
    // The login button has no field on the activity; it is only wired to the click handler.
    view = Utils.findRequiredView(source, R.id.button_login, "method 'login'");
    view2131230767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A cleared target marks the binding as already unbound, so a second call throws instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.edittext_email = null;
    target.edittext_password = null;
    target.edittext_project_code = null;
    target.button_theme_original = null;
    target.button_theme_blue = null;

    // Listeners are removed before the views are dropped so they stop calling into the activity.
    view2131230773.setOnClickListener(null);
    view2131230773 = null;
    view2131230772.setOnClickListener(null);
    view2131230772 = null;
    view2131230767.setOnClickListener(null);
    view2131230767 = null;
  }
}
