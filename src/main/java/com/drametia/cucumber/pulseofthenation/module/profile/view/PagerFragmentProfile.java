/*
 * Fills the profile page each time the fragment starts: a round 200 by 200 avatar loaded with
 * Picasso, an animated completion bar with its percentage text, and a greeting with the stored
 * name. The avatar and name views are bound by ButterKnife in onCreateView, but the progress bar
 * and its text are looked up through the activity, so the page's view has to be attached by the
 * time onStart runs.
 */
package com.drametia.cucumber.pulseofthenation.module.profile.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pixplicity.easyprefs.library.Prefs;
import com.drametia.cucumber.pulseofthenation.R;
import com.drametia.cucumber.pulseofthenation.utils.CircleTransform;
import com.drametia.cucumber.pulseofthenation.utils.CircularImageView;
import com.drametia.cucumber.pulseofthenation.utils.ProgressBarAnimation;
import com.squareup.picasso.Picasso;

public class PagerFragmentProfile extends Fragment {

    @BindView(R.id.imageview_profile) CircularImageView imageview_profile;
    @BindView(R.id.textview_name) TextView textview_name;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_pager_profile, null);
        ButterKnife.bind(this, view);
        return view;
    }

    public void onStart() {
        super.onStart();
        // An empty or unset avatar preference loads the bundled placeholder; any other value is
        // passed to Picasso as an image location, with the same placeholder shown while loading
        // and on error.
        if (Prefs.getString("PREFS_PROFILE_AVATAR", "").equalsIgnoreCase("")) {
            Picasso.with(getActivity()).load(R.drawable.placeholder_default).resize(200, 200).transform(new CircleTransform()).into(imageview_profile);
        } else {
            Picasso.with(getActivity()).load(Prefs.getString("PREFS_PROFILE_AVATAR", ""))
                    .placeholder(getActivity().getResources().getDrawable(R.drawable.placeholder_default))
                    .error(getActivity().getResources().getDrawable(R.drawable.placeholder_default))
                    .resize(200, 200)
                    .transform(new CircleTransform())
                    .into(imageview_profile);
        }
        // Found through the activity's whole view tree rather than this fragment's view, so the
        // lookup only succeeds once that view is on screen.
        ProgressBar progressBar = (ProgressBar)getActivity().findViewById(R.id.progressbar);
        progressBar.setMax(100);
        ProgressBarAnimation anim = new ProgressBarAnimation(progressBar, 2000);
        // The bar's maximum is 100, so the stored completion reads as a percent: a stored 75 fills
        // three quarters of the bar and the text below becomes "75%".
        anim.setProgress(Prefs.getInt("PREFS_PROFILE_COMPLETION", 0));
        ((TextView)getActivity().findViewById(R.id.textview_progress)).setText(String.valueOf(Prefs.getInt("PREFS_PROFILE_COMPLETION", 0)) + "%");
        // With no stored name the greeting is just "Hi ".
        textview_name.setText("Hi " + Prefs.getString("PREFS_PROFILE_NAME", ""));
    }

}
