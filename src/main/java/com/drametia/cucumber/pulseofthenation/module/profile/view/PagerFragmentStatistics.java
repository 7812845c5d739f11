/*
 * Shows the statistics layout and, each time the fragment starts, gives three circular text views
 * a solid "#000000" fill with white text. The views are found through the activity rather than the
 * fragment's own view, so they must already be on screen when onStart runs.
 */
package com.drametia.cucumber.pulseofthenation.module.profile.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drametia.cucumber.pulseofthenation.R;
import com.drametia.cucumber.pulseofthenation.utils.CircularTextView;

public class PagerFragmentStatistics extends Fragment {

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getActivity().getLayoutInflater().inflate(R.layout.fragment_pager_statistics, null);
    }

    public void onStart() {
        // Each view is looked up again for each of the two setters; all three get the same fill
        // and text color.
        super.onStart();
        ((CircularTextView)getActivity().findViewById(R.id.circulartextview1)).setSolidColor("#000000");
        ((CircularTextView)getActivity().findViewById(R.id.circulartextview1)).setTextColor(Color.WHITE);
        ((CircularTextView)getActivity().findViewById(R.id.circulartextview2)).setSolidColor("#000000");
        ((CircularTextView)getActivity().findViewById(R.id.circulartextview2)).setTextColor(Color.WHITE);
        ((CircularTextView)getActivity().findViewById(R.id.circulartextview3)).setSolidColor("#000000");
        ((CircularTextView)getActivity().findViewById(R.id.circulartextview3)).setTextColor(Color.WHITE);
    }

}
