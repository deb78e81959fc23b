/*
 * Robolectric tests of recipe search, opened the way MainActivity's search action opens it. They
 * cover the full twelve-row list when the box is empty, filtering by name as text is typed,
 * opening filtered and unfiltered rows, and the offline dialog. They also check that searching
 * leaves another request's results under search/response in the in-memory database untouched.
 */
package com.belraro.cookcurry.activity;

import static com.belraro.cookcurry.TestSupport.assertOpensDetail;
import static com.belraro.cookcurry.TestSupport.clickRow;
import static com.belraro.cookcurry.TestSupport.idle;
import static com.belraro.cookcurry.TestSupport.noInternetDialog;
import static com.belraro.cookcurry.TestSupport.offline;
import static com.belraro.cookcurry.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.belraro.cookcurry.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /** SearchActivity as MainActivity's search action opens it. */
    private static SearchActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return search;
    }

    /**
     * Returns the names the result list shows after idle(), since results arrive through posted
     * database events, so each call sees the list for this text alone.
     */
    private static List<String> type(SearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.searchView)).setText(text);
        idle();
        return texts((RecyclerView) search.findViewById(R.id.ingredient_Details), R.id.recipe_Name_Category);
    }

    @Test
    public void typingListsTheMatchingRecipesAndClearingListsAll() {
        SearchActivity search = open();
        RecyclerView list = search.findViewById(R.id.ingredient_Details);
        // Before any typing, the list holds all twelve recipes, the same twelve that the see-all
        // lists show.
        assertEquals(12, list.getAdapter().getItemCount());
        // "cHicken" in mixed case still finds both chicken dishes, so matching ignores case; an
        // unmatched phrase empties the list, and clearing the box brings back all twelve.
        assertEquals(Arrays.asList("Butter Chicken", "Chicken Biryani"), type(search, "cHicken"));
        assertEquals(Collections.emptyList(), type(search, "saffron pizza"));
        assertEquals(12, type(search, "").size());
    }

    @Test
    public void hitsAndUnsearchedRowsOpenTheirRecipeWithItsOwnTimes() throws Exception {
        SearchActivity search = open();
        RecyclerView list = search.findViewById(R.id.ingredient_Details);
        // Row 0 of the unfiltered list opens Kheer, while after filtering row 1 opens Chicken
        // Biryani, so a position refers to the row as currently listed.
        clickRow(list, 0);
        assertOpensDetail(shadowOf(search).getNextStartedActivity(), "Kheer");
        type(search, "chicken");
        clickRow(list, 1);
        assertOpensDetail(shadowOf(search).getNextStartedActivity(), "Chicken Biryani");
    }

    @Test
    public void offlineTypingAndClicksShowTheDialog() {
        SearchActivity search = open();
        offline();
        // Offline, typing leaves all twelve rows in place instead of filtering down to two.
        assertEquals(12, type(search, "chicken").size());
        noInternetDialog();
        clickRow((RecyclerView) search.findViewById(R.id.ingredient_Details), 0);
        noInternetDialog();
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void searchingLeavesAnotherSearchersResponse() {
        SearchActivity search = open();
        // A one-slot array lets the anonymous listener, which can capture only final locals, hand
        // back the last value it saw.
        final Object[] other = new Object[1];
        // The listener's first event carries null, since nothing is stored there yet, and the
        // write below then raises Kheer; both arrive during type()'s idle().
        FirebaseDatabase.getInstance().getReference().child("search/response/-Other/hits/0/_source/Title")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        other[0] = snapshot.getValue();
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        FirebaseDatabase.getInstance().getReference().child("search/response/-Other/hits/0/_source")
                .updateChildren(Collections.<String, Object>singletonMap("Title", "Kheer"));
        assertEquals(Arrays.asList("Butter Chicken", "Chicken Biryani"), type(search, "chicken"));
        assertEquals(Collections.singletonList("Dal Tadka"), type(search, "tadka"));
        // Kheer must still be the last value after two searches; if they had removed or rewritten
        // this response, the listener would have been told null or another title.
        assertEquals("Kheer", other[0]);
    }

    @Test
    public void searchOpenedOfflineFindsRecipesOnceBackOnline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network info is saved before offline() so that it can be put back later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        offline();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle();
        // Started with no intent while offline, the activity must show the dialog at once.
        noInternetDialog();
        shadowOf(cm).setActiveNetworkInfo(online);
        // Restoring the network alone, in the same activity, must be enough for typing to filter
        // again.
        assertEquals(Arrays.asList("Butter Chicken", "Chicken Biryani"), type(search, "chicken"));
    }
}
