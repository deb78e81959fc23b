/*
 * Robolectric tests of the home screen: the tab strip, the two trending lists and their order, the
 * carousel, the search action, the Categories grid and the intents that rows and slides start.
 * Each test builds a fresh MainActivity and calls idle() before reading any view. The in-memory
 * database posts listener results to the main looper rather than calling back at once, so lists
 * fill only after that posted work runs.
 */
package com.belraro.cookcurry.activity;

import static com.belraro.cookcurry.TestSupport.assertOpensDetail;
import static com.belraro.cookcurry.TestSupport.clickRow;
import static com.belraro.cookcurry.TestSupport.idle;
import static com.belraro.cookcurry.TestSupport.page;
import static com.belraro.cookcurry.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belraro.cookcurry.Fragment.CategoryFragment;
import com.belraro.cookcurry.Fragment.Fragment_Trending;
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
        // setup() takes the activity through create, start and resume, so the fragments and their
        // queries exist before idle() lets the posted results arrive.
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
        // Highest rating first: these ten are the first ten of the twelve that SeeAllActivity
        // lists for "Top Rated", so the home list is a cut of that same order.
        assertEquals(Arrays.asList("Butter Chicken", "Chicken Biryani", "Gulab Jamun", "Rogan Josh", "Dal Tadka",
                "Masala Dosa", "Fish Curry", "Palak Paneer", "Chana Masala", "Vegetable Korma"),
                texts(topRated, R.id.text_Recipe_Name));
        RecyclerView latest = activity.findViewById(R.id.recipe_Latest);
        // Newest first; these are likewise the first ten of the "Latest" see-all list, which
        // leaves out Butter Chicken and Dal Tadka.
        assertEquals(Arrays.asList("Kheer", "Fish Curry", "Vegetable Korma", "Gulab Jamun", "Masala Dosa",
                "Rogan Josh", "Aloo Gobi", "Chana Masala", "Chicken Biryani", "Palak Paneer"),
                texts(latest, R.id.text_Recipe_Name));
        // Child 0 is the row laid out first, Butter Chicken, whose bar must show the full 5.0; the
        // 0.01 delta absorbs float error.
        CustomRatingBar best = topRated.getChildAt(0).findViewById(R.id.ratingBar);
        assertEquals(5.0f, best.getRating(), 0.01f);

        ViewPager carousel = activity.findViewById(R.id.pager);
        int slides = carousel.getAdapter().getCount();
        // Only bounds are fixed for the slide count, so the slide test below reads its expected
        // title from the slide instead of naming a recipe.
        assertTrue(slides >= 1 && slides <= 4);

        // Calling onOptionsItemSelected with a RoboMenuItem runs the handler without a menu being
        // inflated or shown.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        assertEquals(SearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void trendingRowsAndSlidesOpenTheirOwnRecipe() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        View trending = page(activity, Fragment_Trending.class);

        // Index 1 of the top-rated order above is Chicken Biryani and index 2 of the latest order
        // is Vegetable Korma, so each click must open the row's own recipe.
        clickRow((RecyclerView) trending.findViewById(R.id.recipe_Category), 1);
        // getNextStartedActivity takes the intent off Robolectric's queue, so the next call sees
        // only what the following click starts.
        assertOpensDetail(shadowOf(activity).getNextStartedActivity(), "Chicken Biryani");
        clickRow((RecyclerView) trending.findViewById(R.id.recipe_Latest), 2);
        assertOpensDetail(shadowOf(activity).getNextStartedActivity(), "Vegetable Korma");

        View slide = ((ViewPager) trending.findViewById(R.id.pager)).getChildAt(0);
        String title = ((TextView) slide.findViewById(R.id.carusoelTitle)).getText().toString();
        slide.performClick();
        assertOpensDetail(shadowOf(activity).getNextStartedActivity(), title);
    }

    @Test
    public void categoriesTabShowsEachCategoryAndOpensItsRecipes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        // The tab selection must move the content pager to page 1; this is a different view from
        // the carousel pager found under R.id.pager.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());

        RecyclerView grid = page(activity, CategoryFragment.class).findViewById(R.id.recipe_Category);
        assertEquals(Arrays.asList("Curry", "Rice", "Breakfast", "Dessert", "Seafood", "Snacks"),
                texts(grid, R.id.recipe_Name_Category));
        // Position 3 in the grid order above is Dessert, so the extra shows that the clicked row's
        // own name is passed on.
        clickRow(grid, 3);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Dessert", opened.getStringExtra("headerName"));
    }
}
