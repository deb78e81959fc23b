/*
 * Robolectric tests of the screens without a network. The first test opens the main screen, the
 * Latest see-all list and a category's recipes while offline. It checks that nothing loads and
 * that the dialog's OK brings up each screen's progress layout. The second test loads everything
 * online, then goes offline and checks that every click raises the dialog and starts no activity.
 */
package com.belraro.cookcurry.activity;

import static com.belraro.cookcurry.TestSupport.clickRow;
import static com.belraro.cookcurry.TestSupport.idle;
import static com.belraro.cookcurry.TestSupport.page;
import static com.belraro.cookcurry.TestSupport.noInternetDialog;
import static com.belraro.cookcurry.TestSupport.offline;
import static com.belraro.cookcurry.TestSupport.pressOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belraro.cookcurry.Fragment.CategoryFragment;
import com.belraro.cookcurry.Fragment.Fragment_Trending;
import com.belraro.cookcurry.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    /**
     * Opens SeeAllActivity with the same extras as the trending page's Latest link, which
     * SeeAllActivityTest checks.
     */
    private static SeeAllActivity seeAll() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeeAllActivity.class)
                .putExtra("header", "Latest").putExtra("orderChild", "CreatedTime");
        SeeAllActivity activity = Robolectric.buildActivity(SeeAllActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void screensOfflineLoadNothingAndShowTheDialogWhoseOkShowsProgress() {
        // offline() runs before the activity is built, so the very first load already finds no
        // network.
        offline();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        View trending = page(main, Fragment_Trending.class);
        assertEquals(View.GONE, trending.findViewById(R.id.mRecipeLayout).getVisibility());
        View categories = page(main, CategoryFragment.class);
        // No adapter is set at all, rather than an empty one, when nothing could be loaded.
        assertNull(((RecyclerView) categories.findViewById(R.id.recipe_Category)).getAdapter());
        // The count covers every dialog shown so far in this test, and at this point only
        // MainActivity with its two tab pages has been opened.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        pressOk(noInternetDialog());
        assertEquals(View.VISIBLE, categories.findViewById(R.id.progressLayout).getVisibility());

        SeeAllActivity seeAll = seeAll();
        assertNull(((RecyclerView) seeAll.findViewById(R.id.seeall)).getAdapter());
        pressOk(noInternetDialog());
        assertEquals(View.GONE, seeAll.findViewById(R.id.seeall).getVisibility());
        assertEquals(View.VISIBLE, seeAll.findViewById(R.id.progressLayout).getVisibility());

        CategoryDetailActivity curry = CategoryDetailActivityTest.open("Curry");
        assertNull(((RecyclerView) curry.findViewById(R.id.list_Category)).getAdapter());
        pressOk(noInternetDialog());
        assertEquals(View.GONE, curry.findViewById(R.id.categoryLayout).getVisibility());
        assertEquals(View.VISIBLE, curry.findViewById(R.id.progressLayout).getVisibility());
    }

    @Test
    public void clicksOfflineShowTheDialogInsteadOfOpening() {
        // Everything is loaded while online so that each list has a row 0 to click; offline()
        // comes after, so only the clicks meet the lost network.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        SeeAllActivity seeAll = seeAll();
        CategoryDetailActivity curry = CategoryDetailActivityTest.open("Curry");
        View trending = page(main, Fragment_Trending.class);
        RecyclerView grid = page(main, CategoryFragment.class).findViewById(R.id.recipe_Category);
        offline();

        clickRow((RecyclerView) trending.findViewById(R.id.recipe_Category), 0);
        // noInternetDialog() follows each click in turn, so every click is checked for the dialog
        // separately.
        noInternetDialog();
        clickRow((RecyclerView) trending.findViewById(R.id.recipe_Latest), 0);
        noInternetDialog();
        ((ViewPager) trending.findViewById(R.id.pager)).getChildAt(0).performClick();
        noInternetDialog();
        trending.findViewById(R.id.seeAll).performClick();
        noInternetDialog();
        trending.findViewById(R.id.seeAllRate).performClick();
        noInternetDialog();
        // Null here covers all five clicks above, since getNextStartedActivity would still return
        // the oldest intent left in the queue.
        assertNull(shadowOf(main).getNextStartedActivity());

        clickRow(grid, 0);
        pressOk(noInternetDialog());
        // On the category grid, pressing OK also hides the grid itself.
        assertEquals(View.GONE, grid.getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());

        clickRow((RecyclerView) seeAll.findViewById(R.id.seeall), 0);
        noInternetDialog();
        assertNull(shadowOf(seeAll).getNextStartedActivity());
        clickRow((RecyclerView) curry.findViewById(R.id.list_Category), 0);
        noInternetDialog();
        assertNull(shadowOf(curry).getNextStartedActivity());
    }
}
