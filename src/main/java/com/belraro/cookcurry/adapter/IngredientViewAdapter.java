/*
 * Supplies the two pages of a recipe detail pager. Position 0 gets an IngredientTrending fragment
 * built from the reference id, and position 1 gets a DirectionTrending fragment built from the
 * list of detail maps. The page count comes from the constructor, not from the switch in getItem.
 */
package com.belraro.cookcurry.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belraro.cookcurry.Fragment.DirectionTrending;
import com.belraro.cookcurry.Fragment.IngredientTrending;

import java.util.ArrayList;
import java.util.HashMap;

public class IngredientViewAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    String refernceId;
    /**
     * The empty list set here is replaced by whatever list the constructor receives.
     */
    ArrayList<HashMap<String, String>> detailReceipe = new ArrayList<>();

    public IngredientViewAdapter(FragmentManager fm, int NumOfTabs, String referenceId, ArrayList<HashMap<String, String>> details) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.refernceId = referenceId;
        this.detailReceipe = details;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                try {
                    return IngredientTrending.newInstance(refernceId);
                } catch (Exception e) {
                    e.fillInStackTrace();
                    return null;
                }

            case 1:
                try {
                    return DirectionTrending.newInstance(detailReceipe);
                } catch (Exception e) {
                    e.fillInStackTrace();
                }

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Whatever count the caller passed is returned unchanged; positions above 1 reach the
        // default case.
        return mNumOfTabs;
    }
}
