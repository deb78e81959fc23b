/*
 * Robolectric test of the trending page's two see-all links and the lists they open. It checks
 * which extras each link carries and the full twelve-recipe order, newest first and top rated
 * first. It also checks the preparation times and rating that rows show, and that a clicked row
 * opens its own recipe.
 */
package com.belraro.cookcurry.activity;

import static com.belraro.cookcurry.TestSupport.assertOpensDetail;
import static com.belraro.cookcurry.TestSupport.clickRow;
import static com.belraro.cookcurry.TestSupport.idle;
import static com.belraro.cookcurry.TestSupport.page;
import static com.belraro.cookcurry.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belraro.cookcurry.Fragment.Fragment_Trending;
import com.belraro.cookcurry.R;
import com.belraro.cookcurry.UI.CustomRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SeeAllActivityTest {

    @Test
    public void seeAllLinksListEveryRecipeHighestFirstAndOpenIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        View trending = page(main, Fragment_Trending.class);
        trending.findViewById(R.id.seeAll).performClick();
        // Each getNextStartedActivity call takes the oldest intent still queued, so reading right
        // after each click pairs the Latest link with the first intent and the Top Rated link with
        // the second.
        Intent latestLink = shadowOf(main).getNextStartedActivity();
        trending.findViewById(R.id.seeAllRate).performClick();
        Intent topRatedLink = shadowOf(main).getNextStartedActivity();
        assertEquals(SeeAllActivity.class.getName(), topRatedLink.getComponent().getClassName());
        assertEquals("Latest", latestLink.getStringExtra("header"));
        assertEquals("CreatedTime", latestLink.getStringExtra("orderChild"));
        assertEquals("Top Rated", topRatedLink.getStringExtra("header"));
        assertEquals("Rating", topRatedLink.getStringExtra("orderChild"));

        SeeAllActivity latest = Robolectric.buildActivity(SeeAllActivity.class, latestLink).setup().get();
        idle();
        RecyclerView latestList = latest.findViewById(R.id.seeall);
        // Unlike the home lists, see-all shows all twelve recipes, and its first ten match the
        // home "Latest" list.
        assertEquals(Arrays.asList("Kheer", "Fish Curry", "Vegetable Korma", "Gulab Jamun", "Masala Dosa", "Rogan Josh",
                "Aloo Gobi", "Chana Masala", "Chicken Biryani", "Palak Paneer", "Butter Chicken", "Dal Tadka"),
                texts(latestList, R.id.recipe_Name_Category));

        SeeAllActivity topRated = Robolectric.buildActivity(SeeAllActivity.class, topRatedLink).setup().get();
        idle();
        assertEquals("Top Rated", topRated.getSupportActionBar().getTitle().toString());
        RecyclerView list = topRated.findViewById(R.id.seeall);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(Arrays.asList("Butter Chicken", "Chicken Biryani", "Gulab Jamun", "Rogan Josh", "Dal Tadka",
                "Masala Dosa", "Fish Curry", "Palak Paneer", "Chana Masala", "Vegetable Korma", "Kheer", "Aloo Gobi"),
                texts(list, R.id.recipe_Name_Category));
        // Times are matched exactly, including the doubled spaces when hours and minutes both
        // appear, as in "1  hr  30 min" beside "1 hr" and "45 min".
        assertEquals(Arrays.asList("1 hr", "1  hr  30 min", "40 min", "3  hr  5 min", "45 min", "9 hr",
                "40 min", "45 min", "1 hr", "45 min", "1  hr  5 min", "35 min"), texts(list, R.id.timePrepartion));
        // Position 4 in the top-rated order is Dal Tadka, at 4.5 below Butter Chicken's 5.0. Its
        // holder is looked up by adapter position, since a child index follows layout and not the
        // adapter.
        clickRow(list, 4);
        CustomRatingBar rating = list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.ratingBar);
        assertEquals(4.5f, rating.getRating(), 0.01f);
        assertOpensDetail(shadowOf(topRated).getNextStartedActivity(), "Dal Tadka");
    }
}
