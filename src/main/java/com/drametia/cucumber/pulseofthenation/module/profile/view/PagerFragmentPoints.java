/*
 * Fills the points table from preferences each time the fragment starts. ButterKnife binds the six
 * row and text fields in onCreateView, so they are set before onStart reads them. The earned total
 * is always shown, while the redeemed and remaining rows are shown or hidden together by one
 * preference flag.
 */
package com.drametia.cucumber.pulseofthenation.module.profile.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pixplicity.easyprefs.library.Prefs;
import com.drametia.cucumber.pulseofthenation.R;

public class PagerFragmentPoints extends Fragment {

    @BindView(R.id.tablerow_points_earned) TableRow tablerow_points_earned;
    @BindView(R.id.textview_points_earned) TextView textview_points_earned;
    @BindView(R.id.tablerow_points_redeemed) TableRow tablerow_points_redeemed;
    @BindView(R.id.textview_points_redeemed) TextView textview_points_redeemed;
    @BindView(R.id.tablerow_remaining_points) TableRow tablerow_remaining_points;
    @BindView(R.id.textview_remaining_points) TextView textview_remaining_points;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager_points, null);
        ButterKnife.bind(this, view);
        return view;
    }

    public void onStart() {
        super.onStart();
        int visibilityBit;
        // The flag defaults to true, so both rows are shown until something stores false.
        if (Prefs.getBoolean("PREFS_PROFILE_POINTS_REDEEMED_ACTIVE", true)) {
            visibilityBit = View.VISIBLE;
        } else {
            visibilityBit = View.GONE;
        }
        tablerow_points_redeemed.setVisibility(visibilityBit);
        tablerow_remaining_points.setVisibility(visibilityBit);
        // Hidden rows are left with their old text; it is only refreshed while they are visible.
        if (visibilityBit == View.VISIBLE) {
            textview_points_redeemed.setText(Prefs.getString("PREFS_PROFILE_POINTS_REDEEMED", "0"));
            // The remaining-points row reads the "PREFS_PROFILE_POINTS_TOTAL" key, not a key named
            // for remaining points.
            textview_remaining_points.setText(Prefs.getString("PREFS_PROFILE_POINTS_TOTAL", "0"));
        }
        textview_points_earned.setText(Prefs.getString("PREFS_PROFILE_POINTS_EARNED", "0"));
    }


}
