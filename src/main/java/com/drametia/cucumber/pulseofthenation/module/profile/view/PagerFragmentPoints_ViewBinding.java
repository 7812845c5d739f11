/*
 * Connects PagerFragmentPoints to its layout: the constructor looks up each of the six table rows
 * and text views in the source view by id and stores them in the fragment's fields. unbind clears
 * the same six fields and drops the fragment reference, and it may run only once for each binding.
 */
package com.drametia.cucumber.pulseofthenation.module.profile.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drametia.cucumber.pulseofthenation.R;

public class PagerFragmentPoints_ViewBinding implements Unbinder {
    private PagerFragmentPoints target;

    @UiThread
    public PagerFragmentPoints_ViewBinding(PagerFragmentPoints target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field name in its message when the id is
        // missing from the layout or the view is not of the given class.
        target.tablerow_points_earned = Utils.findRequiredViewAsType(source, R.id.tablerow_points_earned, "field 'tablerow_points_earned'", TableRow.class);
        target.textview_points_earned = Utils.findRequiredViewAsType(source, R.id.textview_points_earned, "field 'textview_points_earned'", TextView.class);
        target.tablerow_points_redeemed = Utils.findRequiredViewAsType(source, R.id.tablerow_points_redeemed, "field 'tablerow_points_redeemed'", TableRow.class);
        target.textview_points_redeemed = Utils.findRequiredViewAsType(source, R.id.textview_points_redeemed, "field 'textview_points_redeemed'", TextView.class);
        target.tablerow_remaining_points = Utils.findRequiredViewAsType(source, R.id.tablerow_remaining_points, "field 'tablerow_remaining_points'", TableRow.class);
        target.textview_remaining_points = Utils.findRequiredViewAsType(source, R.id.textview_remaining_points, "field 'textview_remaining_points'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PagerFragmentPoints target = this.target;
        // A second unbind finds the reference already null and throws instead of silently doing
        // nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are nulled, so any call after this point is treated as a
        // repeat unbind.
        this.target = null;

        target.tablerow_points_earned = null;
        target.textview_points_earned = null;
        target.tablerow_points_redeemed = null;
        target.textview_points_redeemed = null;
        target.tablerow_remaining_points = null;
        target.textview_remaining_points = null;
    }
}
