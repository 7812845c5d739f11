/*
 * Supplies the profile pager's pages: page 0 is the profile summary and page 1 is the points
 * table. The page count comes from the constructor, and getItem returns a fragment only for pages
 * 0 and 1, returning null for any other index.
 */
package com.drametia.cucumber.pulseofthenation.module.profile.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FragmentPager extends FragmentPagerAdapter {

    protected int PAGE_COUNT  = 2;

    public FragmentPager(FragmentManager fm, int pagerCount) {
        super(fm);
        this.PAGE_COUNT  = pagerCount;
    }

    @Override
    public Fragment getItem(int page) {
        switch (page) {
            case 0:
                return new PagerFragmentProfile();
            case 1:
                return new PagerFragmentPoints();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
