package com.belraro.cookcurry;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belraro.cookcurry.activity.DetailActivity;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Shared steps of the screen tests: running the main looper, reading lists, going offline. */
public final class TestSupport {

    /** Each extra that opens DetailActivity, beside the Recipeprofile child it carries. */
    private static final String[][] DETAIL_EXTRAS = {
            {"Key_Recipe", "Title"}, {"Key_Recipe_Url", "ImageURL"}, {"KEY_RECIPE_ID", "RefRecipeID"},
            {"KEY_RECIPE_Rating", "Rating"}, {"CreatedBy", "CreatedBy"}, {"Description", "Description"},
            {"userimage", "userimage"}, {"TotalTimeHours", "TotalTimeHours"}, {"TotalTimeMinutes", "TotalTimeMinutes"},
            {"CookingTimeHours", "CookingTimeHours"}, {"CookingTimeMinutes", "CookingTimeMinutes"},
            {"PreparationTimeHours", "PreparationTimeHours"}, {"PreparationTimeMinutes", "PreparationTimeMinutes"}};

    private TestSupport() {
    }

    /** The recipe titled title in the database file the tests start from. */
    public static JSONObject recipe(String title) throws Exception {
        String file = System.getProperty("firebase.stub.data");
        JSONObject recipes = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8))
                .getJSONObject("Version_One").getJSONObject("Recipeprofile");
        for (Iterator<String> keys = recipes.keys(); keys.hasNext(); ) {
            JSONObject recipe = recipes.getJSONObject(keys.next());
            if (recipe.getString("Title").equals(title)) return recipe;
        }
        throw new AssertionError("no recipe " + title);
    }

    /** Asserts that intent opens DetailActivity with every field of the recipe titled title. */
    public static void assertOpensDetail(Intent intent, String title) throws Exception {
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        JSONObject recipe = recipe(title);
        for (String[] extra : DETAIL_EXTRAS) {
            assertEquals(extra[0], recipe.getString(extra[1]), intent.getStringExtra(extra[0]));
        }
    }

    /** The intent the list screens send to open the recipe titled title. */
    public static Intent detailIntent(String title) throws Exception {
        JSONObject recipe = recipe(title);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        for (String[] extra : DETAIL_EXTRAS) intent.putExtra(extra[0], recipe.getString(extra[1]));
        return intent;
    }

    /** Runs everything posted to the main thread, the database's callbacks among them. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of view viewId in every row of the list, each row bound by the list's own adapter. */
    public static List<String> texts(RecyclerView list, int viewId) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View view = holder.itemView.findViewById(viewId);
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    /** The view of the activity's fragment of that type, such as a page of its pager. */
    public static View page(FragmentActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError("no page " + type);
    }

    /** Clicks the row at position, as laid out on screen. */
    public static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Asserts that a "No Internet Connection" dialog has shown since the last call, and returns it. */
    public static AlertDialog noInternetDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog shown", dialog);
        assertTrue(dialog.isShowing());
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
        ShadowAlertDialog.reset();
        return dialog;
    }

    /** Presses the dialog's OK. */
    public static void pressOk(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
