/*
 * Fragment whose view is an empty FrameLayout built in code, with no layout file. TAG gives it a
 * fixed name for FragmentManager lookups.
 */
package com.drametia.cucumber.pulseofthenation.prototype.sample;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * An empty page.
 */
public class BlankFragment2 extends Fragment {

    public static final String TAG = "BlankFragment2";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getActivity());
    }
}
