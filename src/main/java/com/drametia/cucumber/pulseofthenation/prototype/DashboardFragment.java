/*
 * Builds the dashboard in onViewCreated: a profile pager sized from a stored preference, a tabbed
 * pager with two activity lists, and a pull-to-refresh wrapper. No reload happens here. The
 * refresh gesture only posts an event on the default EventBus, for a subscriber elsewhere to
 * handle.
 */
package com.drametia.cucumber.pulseofthenation.prototype;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pixplicity.easyprefs.library.Prefs;
import com.drametia.cucumber.pulseofthenation.R;
import com.drametia.cucumber.pulseofthenation.constants.Const;
import com.drametia.cucumber.pulseofthenation.module.dashboard.PrototypeDashboardActivity;
import com.drametia.cucumber.pulseofthenation.module.dashboard.view.PrototypeActivityFragmentList;
import com.drametia.cucumber.pulseofthenation.module.profile.view.FragmentPager;

import org.greenrobot.eventbus.EventBus;

/**
 * The dashboard page: the profile pager above one activity list per status tab; pulling it down
 * asks the activity to reload the dashboard.
 */
public class DashboardFragment extends Fragment {

    public static final String TAG = "DashboardFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dashboard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Two pages (profile and points) when points earned are active, else the profile alone.
        ViewPager profilePager = (ViewPager) view.findViewById(R.id.viewpager_profile);
        // The page count is read once when the view is created and defaults to 1. A later change
        // to the preference shows only after the view is rebuilt.
        profilePager.setAdapter(new FragmentPager(getChildFragmentManager(), Prefs.getInt("PREFS_PROFILE_PAGER_SIZE", 1)));

        // The child fragment manager ties the nested pages to this fragment's lifecycle rather
        // than to the activity's.
        PrototypeDashboardActivity.PagerAdapter adapter = new PrototypeDashboardActivity.PagerAdapter(getChildFragmentManager());
        // Tabs follow the order they are added: new first, then ongoing. Both lists get the same
        // first argument, 0, and differ only in the status string.
        adapter.addFragment(new PrototypeActivityFragmentList().createInstance(0, "new"), Const.TAB_NAME_NEW);
        adapter.addFragment(new PrototypeActivityFragmentList().createInstance(0, "ongoing"), Const.TAB_NAME_ONGOING);
        ViewPager activityPager = (ViewPager) view.findViewById(R.id.viewpager_activity);
        activityPager.setAdapter(adapter);
        ((TabLayout) view.findViewById(R.id.tablayout_activity)).setupWithViewPager(activityPager);

        // Declared final so the anonymous listener can call it.
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh_dashboard);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops at once instead of waiting for the reload, so it never shows
                // whether the reload has finished.
                swipeRefreshLayout.setRefreshing(false);
                EventBus.getDefault().post(new PrototypeDashboardActivity.PullToRefreshEvent());
            }
        });
    }
}
