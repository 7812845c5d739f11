/*
 * Connects PagerFragmentProfile to its layout by looking up the avatar and name views by id in the
 * constructor and storing them in the fragment. unbind nulls both fields and the fragment
 * reference, and throws if it has already run for this binding.
 */
package com.drametia.cucumber.pulseofthenation.module.profile.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drametia.cucumber.pulseofthenation.R;
import com.drametia.cucumber.pulseofthenation.utils.CircularImageView;

public class PagerFragmentProfile_ViewBinding implements Unbinder {
    private PagerFragmentProfile target;

    @UiThread
    public PagerFragmentProfile_ViewBinding(PagerFragmentProfile target, View source) {
        this.target = target;

        // Fails with the quoted field name when the id is missing or the view is not a
        // CircularImageView.
        target.imageview_profile = Utils.findRequiredViewAsType(source, R.id.imageview_profile, "field 'imageview_profile'", CircularImageView.class);
        target.textview_name = Utils.findRequiredViewAsType(source, R.id.textview_name, "field 'textview_name'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PagerFragmentProfile target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imageview_profile = null;
        target.textview_name = null;
    }
}
