package com.belraro.cookcurry.activity;

import static com.belraro.cookcurry.TestSupport.idle;
import static com.belraro.cookcurry.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belraro.cookcurry.R;
import com.belraro.cookcurry.UI.CustomRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeShowsTwoTabsAndTrendingListsFromTheDatabase() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Trending", tabs.getTabAt(0).getText().toString());
        assertEquals("Categories", tabs.getTabAt(1).getText().toString());

        View trending = activity.findViewById(R.id.mRecipeLayout);
        assertEquals(View.VISIBLE, trending.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressLayout).getVisibility());

        RecyclerView topRated = activity.findViewById(R.id.recipe_Category);
        assertEquals(Arrays.asList("Butter Chicken", "Chicken Biryani", "Gulab Jamun", "Rogan Josh", "Dal Tadka",
                "Masala Dosa", "Fish Curry", "Palak Paneer", "Chana Masala", "Vegetable Korma"),
                texts(topRated, R.id.text_Recipe_Name));
        RecyclerView latest = activity.findViewById(R.id.recipe_Latest);
        assertEquals(Arrays.asList("Kheer", "Fish Curry", "Vegetable Korma", "Gulab Jamun", "Masala Dosa",
                "Rogan Josh", "Aloo Gobi", "Chana Masala", "Chicken Biryani", "Palak Paneer"),
                texts(latest, R.id.text_Recipe_Name));
        CustomRatingBar best = topRated.getChildAt(0).findViewById(R.id.ratingBar);
        assertEquals(5.0f, best.getRating(), 0.01f);

        ViewPager carousel = activity.findViewById(R.id.pager);
        int slides = carousel.getAdapter().getCount();
        assertTrue(slides >= 1 && slides <= 4);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        assertEquals(SearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
