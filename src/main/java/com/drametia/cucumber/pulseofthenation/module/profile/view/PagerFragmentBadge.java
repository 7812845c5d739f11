/*
 * Shows the badge layout and does nothing else; onStart only calls through to the base class.
 */
package com.drametia.cucumber.pulseofthenation.module.profile.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drametia.cucumber.pulseofthenation.R;

public class PagerFragmentBadge extends Fragment {
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pager_badge, null);
    }

    public void onStart() {
        super.onStart();
    }
}
