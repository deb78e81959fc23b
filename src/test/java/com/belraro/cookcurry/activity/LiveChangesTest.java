package com.belraro.cookcurry.activity;

import static com.belraro.cookcurry.TestSupport.idle;
import static com.belraro.cookcurry.TestSupport.page;
import static com.belraro.cookcurry.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belraro.cookcurry.Fragment.CategoryFragment;
import com.belraro.cookcurry.Fragment.Fragment_Trending;
import com.belraro.cookcurry.R;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LiveChangesTest {

    @Test
    public void removedRecipeAndCategoryLeaveTheListsThatShowedThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent seeAllIntent = new Intent(RuntimeEnvironment.getApplication(), SeeAllActivity.class)
                .putExtra("header", "Top Rated").putExtra("orderChild", "Rating");
        SeeAllActivity seeAll = Robolectric.buildActivity(SeeAllActivity.class, seeAllIntent).setup().get();
        CategoryDetailActivity dessert = CategoryDetailActivityTest.open("Dessert");
        View trending = page(main, Fragment_Trending.class);
        View categories = page(main, CategoryFragment.class);
        RecyclerView topRated = trending.findViewById(R.id.recipe_Category);
        RecyclerView latest = trending.findViewById(R.id.recipe_Latest);
        assertTrue(texts(topRated, R.id.text_Recipe_Name).contains("Gulab Jamun"));
        assertTrue(texts(latest, R.id.text_Recipe_Name).contains("Gulab Jamun"));

        FirebaseDatabase.getInstance().getReference().child("Version_One/Recipeprofile/recipe09").removeValue();
        FirebaseDatabase.getInstance().getReference().child("Version_One/AvailableCategories/category6").removeValue();
        idle();

        assertFalse(texts(topRated, R.id.text_Recipe_Name).contains("Gulab Jamun"));
        assertFalse(texts(latest, R.id.text_Recipe_Name).contains("Gulab Jamun"));
        RecyclerView seeAllList = seeAll.findViewById(R.id.seeall);
        assertEquals(11, seeAllList.getAdapter().getItemCount());
        assertFalse(texts(seeAllList, R.id.recipe_Name_Category).contains("Gulab Jamun"));
        assertEquals(Collections.singletonList("Kheer"),
                texts((RecyclerView) dessert.findViewById(R.id.list_Category), R.id.recipe_Name_Category));
        assertEquals(Arrays.asList("Curry", "Rice", "Breakfast", "Dessert", "Seafood"),
                texts((RecyclerView) categories.findViewById(R.id.recipe_Category), R.id.recipe_Name_Category));
    }
}
