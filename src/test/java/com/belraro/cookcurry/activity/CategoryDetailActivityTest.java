/*
 * Tests the category screen against the starting database. Its list must hold only the recipes
 * linked to the named category, a category with no links must show the empty text, and edits to
 * the links must update the open list.
 */
package com.belraro.cookcurry.activity;

import static com.belraro.cookcurry.TestSupport.assertOpensDetail;
import static com.belraro.cookcurry.TestSupport.clickRow;
import static com.belraro.cookcurry.TestSupport.idle;
import static com.belraro.cookcurry.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belraro.cookcurry.R;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CategoryDetailActivityTest {

    /**
     * Opens the screen for one category name, then idles so the first database reads have been
     * delivered; LiveChangesTest reuses this helper.
     */
    static CategoryDetailActivity open(String category) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryDetailActivity.class);
        intent.putExtra("headerName", category);
        CategoryDetailActivity activity = Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void listsOnlyTheCategorysRecipesAndOpensOne() throws Exception {
        CategoryDetailActivity curry = open("Curry");
        assertEquals("Curry", curry.getSupportActionBar().getTitle().toString());
        RecyclerView list = curry.findViewById(R.id.list_Category);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, curry.findViewById(R.id.text_No_Category).getVisibility());
        // The expected titles fix the list's order as well as its contents.
        assertEquals(Arrays.asList("Fish Curry", "Vegetable Korma", "Rogan Josh", "Chana Masala", "Palak Paneer",
                "Butter Chicken", "Dal Tadka"), texts(list, R.id.recipe_Name_Category));
        // Row 2 holds the third title, Rogan Josh, so the started intent must carry that recipe's
        // fields.
        clickRow(list, 2);
        assertOpensDetail(shadowOf(curry).getNextStartedActivity(), "Rogan Josh");
    }

    @Test
    public void categoryWithNoRecipesShowsTheNoCategoryText() {
        CategoryDetailActivity snacks = open("Snacks");
        assertEquals(View.VISIBLE, snacks.findViewById(R.id.text_No_Category).getVisibility());
        assertEquals(View.GONE, snacks.findViewById(R.id.list_Category).getVisibility());
        // The progress layout must be gone as well once the empty answer has arrived.
        assertEquals(View.GONE, snacks.findViewById(R.id.progressLayout).getVisibility());
    }

    @Test
    public void changedLinksRelistTheCategoryWithEachRecipeOnce() {
        CategoryDetailActivity curry = open("Curry");
        DatabaseReference links = FirebaseDatabase.getInstance().getReference().child("Version_One/RecipeCategories");
        // The expected list below shows the effect: removing link01 drops Dal Tadka, and the new
        // link13 to R04 brings in Chicken Biryani, with each title listed once.
        links.child("link01").removeValue();
        Map<String, Object> link = new HashMap<>();
        link.put("link13/Category", "Curry");
        link.put("link13/RefRecipeID", "R04");
        // Both children of link13 go in one multi-path update, so the screen never sees a
        // half-written link.
        links.updateChildren(link);
        // One idle delivers both the removal and the addition before the list is read.
        idle();
        assertEquals(Arrays.asList("Fish Curry", "Vegetable Korma", "Rogan Josh", "Chana Masala", "Chicken Biryani",
                "Palak Paneer", "Butter Chicken"),
                texts((RecyclerView) curry.findViewById(R.id.list_Category), R.id.recipe_Name_Category));
    }
}
