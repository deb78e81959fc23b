/*
 * Changes the database while screens are open and checks that every list follows. The cases are
 * edits followed by removals, additions after the home screen is recreated, removal of all
 * recipes, and records that lack a stored child. Several screens are built side by side so one
 * change is checked against all of them. Each change is followed by idle() so the callbacks run
 * before any list is read.
 */
package com.belraro.cookcurry.activity;

import static com.belraro.cookcurry.TestSupport.idle;
import static com.belraro.cookcurry.TestSupport.page;
import static com.belraro.cookcurry.TestSupport.recipe;
import static com.belraro.cookcurry.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belraro.cookcurry.Fragment.CategoryFragment;
import com.belraro.cookcurry.Fragment.Fragment_Trending;
import com.belraro.cookcurry.Fragment.IngredientTrending;
import com.belraro.cookcurry.R;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LiveChangesTest {

    /**
     * The Top Rated titles in the order the home screen shows them from the starting data; a
     * record rated above all of these is expected ahead of them.
     */
    private static final String[] TOP_RATED = {"Butter Chicken", "Chicken Biryani", "Gulab Jamun", "Rogan Josh",
            "Dal Tadka", "Masala Dosa", "Fish Curry", "Palak Paneer", "Chana Masala"};
    /**
     * The Latest titles in their shown order, with Kheer first, so an added record must be newer
     * than Kheer to lead.
     */
    private static final String[] LATEST = {"Kheer", "Fish Curry", "Vegetable Korma", "Gulab Jamun", "Masala Dosa",
            "Rogan Josh", "Aloo Gobi", "Chana Masala", "Chicken Biryani"};

    /** Kheer under another key and id, rated above every other recipe and newer than all. */
    private static JSONObject bestAndNewest() throws Exception {
        // Each call parses the data file anew, so these overrides never touch another caller's
        // copy; callers still choose the record's key, and set a new title when they want a
        // distinct name.
        return recipe("Kheer").put("RefRecipeID", "R13").put("Rating", 5).put("CreatedTime", 1705104000000L);
    }

    private static List<String> list(View root, int listId, int textId) {
        return texts((RecyclerView) root.findViewById(listId), textId);
    }

    private static List<String> with(String first, String[] rest) {
        List<String> titles = new ArrayList<>(Collections.singletonList(first));
        titles.addAll(Arrays.asList(rest));
        return titles;
    }

    @Test
    public void editedThenRemovedRecipeAndCategoryLeaveTheListsThatShowedThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent seeAllIntent = new Intent(RuntimeEnvironment.getApplication(), SeeAllActivity.class)
                .putExtra("header", "Top Rated").putExtra("orderChild", "Rating");
        SeeAllActivity seeAll = Robolectric.buildActivity(SeeAllActivity.class, seeAllIntent).setup().get();
        // Reuses the category test's opener, whose idle also delivers the first data to the
        // screens built above.
        CategoryDetailActivity dessert = CategoryDetailActivityTest.open("Dessert");
        View trending = page(main, Fragment_Trending.class);
        View categories = page(main, CategoryFragment.class);
        RecyclerView topRated = trending.findViewById(R.id.recipe_Category);
        RecyclerView latest = trending.findViewById(R.id.recipe_Latest);
        // Gulab Jamun must be on both home lists at the start, or its absence later would prove
        // nothing.
        assertTrue(texts(topRated, R.id.text_Recipe_Name).contains("Gulab Jamun"));
        assertTrue(texts(latest, R.id.text_Recipe_Name).contains("Gulab Jamun"));

        DatabaseReference db = FirebaseDatabase.getInstance().getReference().child("Version_One");
        Map<String, Object> edits = new HashMap<>();
        // The edit lands before the removal, so each screen must remove an entry whose stored copy
        // is out of date; the checks below expect Gulab Jamun gone from every list.
        edits.put("Recipeprofile/recipe09/Rating", 4.75);
        edits.put("AvailableCategories/category6/ImageURL", "https://images.cookcurry.invalid/snacks.jpg");
        db.updateChildren(edits);
        idle();
        db.child("Recipeprofile/recipe09").removeValue();
        // The category is edited and then removed the same way; the categories page is then
        // expected without Snacks.
        db.child("AvailableCategories/category6").removeValue();
        idle();

        assertFalse(texts(topRated, R.id.text_Recipe_Name).contains("Gulab Jamun"));
        assertFalse(texts(latest, R.id.text_Recipe_Name).contains("Gulab Jamun"));
        RecyclerView seeAllList = seeAll.findViewById(R.id.seeall);
        // Eleven rows remain on See All, one fewer than the twelve that
        // recordsLackingAFieldAreLeftOutOfEveryScreen counts there.
        assertEquals(11, seeAllList.getAdapter().getItemCount());
        assertFalse(texts(seeAllList, R.id.recipe_Name_Category).contains("Gulab Jamun"));
        assertEquals(Collections.singletonList("Kheer"),
                texts((RecyclerView) dessert.findViewById(R.id.list_Category), R.id.recipe_Name_Category));
        assertEquals(Arrays.asList("Curry", "Rice", "Breakfast", "Dessert", "Seafood"),
                texts((RecyclerView) categories.findViewById(R.id.recipe_Category), R.id.recipe_Name_Category));
    }

    @Test
    public void recreatedHomeTakesANewRecipeAndCategoryOnceAndItsSlidesOpenWhatTheyShow() throws Exception {
        // Recreating after the first load checks that the rebuilt screen takes each later addition
        // once, not once per listener.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        controller.recreate();
        idle();
        Map<String, Object> added = new HashMap<>();
        // The new record copies Kheer's fields under a new key, id and title, with a rating and
        // time above all others, so it should head both home lists.
        added.put("Recipeprofile/recipe13", bestAndNewest().put("Title", "Mango Kulfi"));
        added.put("AvailableCategories/category7", new JSONObject().put("Category", "Drinks")
                .put("ImageURL", "https://images.cookcurry.invalid/category-drinks.jpg"));
        // One multi-path update adds the recipe and the category together.
        FirebaseDatabase.getInstance().getReference().child("Version_One").updateChildren(added);
        idle();

        MainActivity main = controller.get();
        View trending = page(main, Fragment_Trending.class);
        assertEquals(with("Mango Kulfi", TOP_RATED), list(trending, R.id.recipe_Category, R.id.text_Recipe_Name));
        assertEquals(with("Mango Kulfi", LATEST), list(trending, R.id.recipe_Latest, R.id.text_Recipe_Name));
        assertEquals(Arrays.asList("Curry", "Rice", "Breakfast", "Dessert", "Seafood", "Snacks", "Drinks"),
                list(page(main, CategoryFragment.class), R.id.recipe_Category, R.id.recipe_Name_Category));
        ViewPager carousel = trending.findViewById(R.id.pager);
        // The loop below would pass on an empty carousel, so at least one slide is required first.
        assertTrue(carousel.getChildCount() > 0);
        for (int i = 0; i < carousel.getChildCount(); i++) {
            View slide = carousel.getChildAt(i);
            // Each slide must start an activity whose Key_Recipe extra equals the title the slide
            // shows, so slides and their data stay aligned.
            slide.performClick();
            assertEquals(((TextView) slide.findViewById(R.id.carusoelTitle)).getText().toString(),
                    shadowOf(main).getNextStartedActivity().getStringExtra("Key_Recipe"));
        }
    }

    @Test
    public void removingEveryRecipeEmptiesHomeAndItsCarousel() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Removing the Recipeprofile node takes away every recipe in one change.
        FirebaseDatabase.getInstance().getReference().child("Version_One/Recipeprofile").removeValue();
        idle();
        View trending = page(main, Fragment_Trending.class);
        assertEquals(0, ((RecyclerView) trending.findViewById(R.id.recipe_Category)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) trending.findViewById(R.id.recipe_Latest)).getAdapter().getItemCount());
        // The carousel's adapter must also drop to zero pages rather than keep stale slides.
        assertEquals(0, ((ViewPager) trending.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void recordsLackingAFieldAreLeftOutOfEveryScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent seeAllIntent = new Intent(RuntimeEnvironment.getApplication(), SeeAllActivity.class)
                .putExtra("header", "Top Rated").putExtra("orderChild", "Rating");
        SeeAllActivity seeAll = Robolectric.buildActivity(SeeAllActivity.class, seeAllIntent).setup().get();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        CategoryDetailActivity curry = CategoryDetailActivityTest.open("Curry");
        View ingredients = page(DetailActivityTest.open("Dal Tadka"), IngredientTrending.class);
        // The new record lacks only userimage, one of the children the lists require, so every
        // screen must leave it out.
        JSONObject noChefPicture = bestAndNewest();
        noChefPicture.remove("userimage");
        Map<String, Object> added = new HashMap<>();
        added.put("Recipeprofile/recipe00", noChefPicture);
        // The other additions are a Curry link to the incomplete record's id R13, a category with
        // no ImageURL, and an ingredient row with only an id and a name.
        added.put("RecipeCategories/link13", new JSONObject().put("Category", "Curry").put("RefRecipeID", "R13"));
        added.put("AvailableCategories/category7/Category", "Drinks");
        added.put("Recipeingredients/ing13", new JSONObject().put("RefRecipeID", "R01").put("Ingredients", "Ghee"));
        FirebaseDatabase.getInstance().getReference().child("Version_One").updateChildren(added);
        idle();

        View trending = page(main, Fragment_Trending.class);
        // Both home lists keep their starting titles and order.
        assertEquals(Arrays.asList(TOP_RATED), list(trending, R.id.recipe_Category, R.id.text_Recipe_Name));
        assertEquals(Arrays.asList(LATEST), list(trending, R.id.recipe_Latest, R.id.text_Recipe_Name));
        // The counts match the starting data: six categories, twelve recipes on See All and in
        // search, and seven Curry recipes.
        assertEquals(6, list(page(main, CategoryFragment.class), R.id.recipe_Category, R.id.recipe_Name_Category).size());
        assertEquals(12, list(seeAll.getWindow().getDecorView(), R.id.seeall, R.id.recipe_Name_Category).size());
        assertEquals(7, list(curry.getWindow().getDecorView(), R.id.list_Category, R.id.recipe_Name_Category).size());
        assertEquals(Arrays.asList("Toor dal", "Cumin seeds", "Garlic", "Salt"), list(ingredients, R.id.recipe_Category, R.id.ingre_detail));
        assertEquals(12, list(search.getWindow().getDecorView(), R.id.ingredient_Details, R.id.recipe_Name_Category).size());
        ((EditText) search.findViewById(R.id.searchView)).setText("kheer");
        idle();
        assertEquals(Collections.singletonList("Kheer"), list(search.getWindow().getDecorView(), R.id.ingredient_Details, R.id.recipe_Name_Category));
    }
}
