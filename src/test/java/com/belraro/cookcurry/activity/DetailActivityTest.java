/*
 * Tests the recipe detail screen opened with a recipe's full set of extras. It covers the header
 * fields, the two-tab pager, the time labels, the ingredient and direction lists, and what each
 * page shows offline once its dialog is dismissed.
 */
package com.belraro.cookcurry.activity;

import static com.belraro.cookcurry.TestSupport.detailIntent;
import static com.belraro.cookcurry.TestSupport.idle;
import static com.belraro.cookcurry.TestSupport.noInternetDialog;
import static com.belraro.cookcurry.TestSupport.offline;
import static com.belraro.cookcurry.TestSupport.page;
import static com.belraro.cookcurry.TestSupport.pressOk;
import static com.belraro.cookcurry.TestSupport.texts;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belraro.cookcurry.Fragment.DirectionTrending;
import com.belraro.cookcurry.Fragment.IngredientTrending;
import com.belraro.cookcurry.R;
import com.belraro.cookcurry.UI.CustomRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * Builds the screen from the same intent a list screen would send for that title, then idles
     * so the pages' database reads finish.
     */
    static DetailActivity open(String title) throws Exception {
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, detailIntent(title)).setup().get();
        idle();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRecipeWithTabsThatMoveThePager() throws Exception {
        DetailActivity activity = open("Dal Tadka");
        assertEquals("Dal Tadka", activity.getSupportActionBar().getTitle().toString());
        // Dal Tadka is expected at 4.5 stars; the 0.01 tolerance absorbs float rounding.
        assertEquals(4.5f, ((CustomRatingBar) activity.findViewById(R.id.ratingBar)).getRating(), 0.01f);
        assertEquals("Asha Rao", text(activity.getWindow().getDecorView(), R.id.bottomuser));
        assertEquals("Yellow lentils finished with a cumin and garlic tempering.",
                text(activity.getWindow().getDecorView(), R.id.description_bottom));

        TabLayout tabs = activity.findViewById(R.id.tab_Category_Recipe);
        ViewPager pager = activity.findViewById(R.id.tabReceipes);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Ingredients", tabs.getTabAt(0).getText().toString());
        assertEquals("Preparation", tabs.getTabAt(1).getText().toString());
        // Selecting tab 1 must move the pager to page 1, and setting page 0 must select tab 0, so
        // the link must run both ways.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void timeLabelsFollowTheirBranches() throws Exception {
        // Each row lists the title, the header time, the total-time label, the cook label and the
        // prep label. Exact spacing is asserted, such as the two leading spaces for a minutes-only
        // total or "1hr" with no space, so any change to the label formats must update these rows.
        String[][] expected = {
                {"Dal Tadka", "  45 min", "45 min", "COOK TIME 35 min", "PREP TIME 10 min"},
                {"Masala Dosa", " 9 hr", "9 hr", "COOK TIME 1hr", "PREP TIME 8 hr"},
                {"Rogan Josh", " 3 hr5 min", "3 hr5 min", "COOK TIME 1 hr 45 min", "PREP TIME 1 hr 20min "}};
        for (String[] recipe : expected) {
            DetailActivity activity = open(recipe[0]);
            View directions = page(activity, DirectionTrending.class);
            // The title is placed first in the compared lists, so a failure message names the
            // recipe whose labels differ.
            assertEquals(Arrays.asList(recipe), Arrays.asList(recipe[0],
                    text(activity.getWindow().getDecorView(), R.id.timeRating), text(directions, R.id.totalTimehr),
                    text(directions, R.id.cookTime), text(directions, R.id.prepTime)));
        }
    }

    @Test
    public void ingredientsPageShowsThisRecipesRowsAsQuantityAndName() throws Exception {
        RecyclerView list = page(open("Dal Tadka"), IngredientTrending.class).findViewById(R.id.recipe_Category);
        // Quantities and names are compared row by row, so rows from other recipes must not appear
        // and the order must hold.
        assertEquals(Arrays.asList("1 cup : ", "1 tsp : ", "4 cloves : ", "As Needed : "), texts(list, R.id.ing_Quantity));
        assertEquals(Arrays.asList("Toor dal", "Cumin seeds", "Garlic", "Salt"), texts(list, R.id.ingre_detail));
    }

    @Test
    public void directionsPageShowsEachStepOnceInOrder() throws Exception {
        RecyclerView list = page(open("Dal Tadka"), DirectionTrending.class).findViewById(R.id.recipe_Category);
        assertEquals(Arrays.asList("Rinse the dal and pressure cook it with turmeric until soft.",
                "Heat ghee and crackle the cumin seeds with the garlic.",
                "Pour the tempering over the dal and simmer for five minutes."), texts(list, R.id.recipe_Direction));
        // Binds each row by hand to read its connector line's colour; the expected colours are
        // grey under the first two steps and white under the last.
        List<Integer> lineColors = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            lineColors.add(((ColorDrawable) holder.itemView.findViewById(R.id.line2).getBackground()).getColor());
        }
        assertEquals(Arrays.asList(Color.parseColor("#666666"), Color.parseColor("#666666"), Color.WHITE), lineColors);
    }

    @Test
    public void offlinePagesShowTheDialogWhoseOkShowsProgress() throws Exception {
        // offline() must run before the screen is built, so the screen starts with no active
        // network; two shown dialogs are then expected.
        offline();
        DetailActivity activity = open("Dal Tadka");
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        noInternetDialog();
        // Pressing OK on every shown dialog, then checking both pages, shows that dismissing a
        // dialog leaves each page's content hidden and its progress layout visible.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) pressOk((AlertDialog) dialog);
        View ingredients = page(activity, IngredientTrending.class);
        View directions = page(activity, DirectionTrending.class);
        assertEquals(View.GONE, ingredients.findViewById(R.id.recipe_Category).getVisibility());
        assertEquals(View.VISIBLE, ingredients.findViewById(R.id.progressLayout).getVisibility());
        assertEquals(View.GONE, directions.findViewById(R.id.mRecipeLayout).getVisibility());
        assertEquals(View.VISIBLE, directions.findViewById(R.id.progressLayout).getVisibility());
    }
}
