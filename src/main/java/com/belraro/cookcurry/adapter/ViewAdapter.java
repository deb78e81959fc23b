/*
 * Supplies the pages of a two-tab pager: position 0 gets a new Fragment_Trending, position 1 gets
 * a new CategoryFragment, and any other position gets null. The tab count is set by the
 * constructor, not derived from the switch.
 */
package com.belraro.cookcurry.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belraro.cookcurry.Fragment.CategoryFragment;
import com.belraro.cookcurry.Fragment.Fragment_Trending;

/**
 * Custom Adapter which provides fragments.
 */

    public class ViewAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public ViewAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter calls this only when it needs a fragment it does not already
        // hold, so each call builds a new instance.
        switch (position) {
            case 0:
                try {
                    return new Fragment_Trending();
                } catch (Exception e) {
                    e.fillInStackTrace();
                    return null;
                }

            case 1:
                try {
                    return new CategoryFragment();
                } catch (Exception e) {
                    e.fillInStackTrace();
                }

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Returns the constructor value unchanged, so it decides how many positions getItem is
        // asked for.
        return mNumOfTabs;
    }
}
