/*
 * Checks that the detail, see-all, category and search screens each finish with RESULT_OK, whether
 * the user leaves by the toolbar's Up item or by the Back key. A fresh activity is built for each
 * of the two exits.
 */
package com.belraro.cookcurry.activity;

import static com.belraro.cookcurry.TestSupport.detailIntent;
import static com.belraro.cookcurry.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BackAndUpTest {

    @Test
    public void backAndUpSetResultOkAndFinish() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each intent carries the extras its screen reads on start; the see-all intent names a
        // header and the child to order the list by.
        for (Intent intent : Arrays.asList(detailIntent("Dal Tadka"),
                new Intent(app, SeeAllActivity.class).putExtra("header", "Latest").putExtra("orderChild", "CreatedTime"),
                new Intent(app, CategoryDetailActivity.class).putExtra("headerName", "Curry"),
                new Intent(app, SearchActivity.class))) {
            Class<? extends AppCompatActivity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(AppCompatActivity.class);
            for (boolean up : new boolean[]{true, false}) {
                // A new activity is built on each pass, because the first pass finishes the one it
                // used.
                AppCompatActivity activity = Robolectric.buildActivity(type, intent).setup().get();
                // Idling lets the database callbacks land before the screen is left.
                idle();
                if (up) {
                    shadowOf(activity).clickMenuItem(android.R.id.home);
                } else {
                    activity.onBackPressed();
                }
                // The message names both the screen and the exit, so a failure shows which of the
                // eight cases broke.
                assertTrue(type + (up ? " up" : " back"), activity.isFinishing());
                assertEquals(type + (up ? " up" : " back"), Activity.RESULT_OK, shadowOf(activity).getResultCode());
            }
        }
    }
}
