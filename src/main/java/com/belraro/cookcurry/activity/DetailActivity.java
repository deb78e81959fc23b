/*
 * Shows one recipe from the extras CategoryDetailActivity sends: title, header and chef images
 * loaded with Glide, description, rating, chef name and a formatted total time. The time fields
 * and recipe ID are packed into one map in detailReceipe and handed, together with recipeId, to
 * IngredientViewAdapter, which backs a two-page ViewPager under the Ingredients and Preparation
 * tabs. The pager and tabs are linked both ways, and back and up both return RESULT_OK.
 */
package com.belraro.cookcurry.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.belraro.cookcurry.R;
import com.belraro.cookcurry.UI.CustomRatingBar;
import com.belraro.cookcurry.UI.RoundedImageView;
import com.belraro.cookcurry.adapter.IngredientViewAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.HashMap;

public class DetailActivity extends AppCompatActivity {
    /**
     * Every extra is read as a string; an extra that is absent leaves its field null.
     */
    String url,name,recipeId,recipe_Chef,des,text_Recipe_Rate,userImage;
    String PreparationTimeHours,PreparationTimeMinutes,CookingTimeHours,CookingTimeMinutes,totalTimeHours,totalTimeMinutes;
    ArrayList<HashMap<String, String>> detailReceipe = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // setStatusBarColor exists only from Lollipop onwards, so older devices keep the theme's
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#35000000"));
        }
        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout)findViewById(R.id.htab_collapse_toolbar);
        // With its own title turned off, the collapsing layout shows none, and the toolbar's title
        // is set from name below.
        collapsingToolbarLayout.setTitleEnabled(false);

        Bundle extras = getIntent().getExtras();
        // The extras are required: totalTimeHours, totalTimeMinutes and text_Recipe_Rate are
        // dereferenced further down.
        if (extras != null) {
            name = extras.getString("Key_Recipe");
            url = extras.getString("Key_Recipe_Url");
            recipeId = extras.getString("KEY_RECIPE_ID");
            recipe_Chef = extras.getString("CreatedBy");
            des = extras.getString("Description");
            text_Recipe_Rate = extras.getString("KEY_RECIPE_Rating");
            userImage = extras.getString("userimage");

            PreparationTimeHours = extras.getString("PreparationTimeHours");
            CookingTimeMinutes = extras.getString("CookingTimeMinutes");
            PreparationTimeMinutes = extras.getString("PreparationTimeMinutes");
            CookingTimeHours = extras.getString("CookingTimeHours");
            totalTimeMinutes = extras.getString("TotalTimeMinutes");
            totalTimeHours = extras.getString("TotalTimeHours");

        }

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Some keys differ from the extra names (for example "recipeId" for "KEY_RECIPE_ID", and
        // "totalTimeHours"). Whatever reads detailReceipe must use these keys. The list holds this
        // single map.
        HashMap<String, String>mHashmap = new HashMap<String, String>();
        mHashmap.put("PreparationTimeHours",PreparationTimeHours);
        mHashmap.put("PreparationTimeMinutes",PreparationTimeMinutes);
        mHashmap.put("CookingTimeMinutes",CookingTimeMinutes);
        mHashmap.put("CookingTimeHours",CookingTimeHours);
        mHashmap.put("totalTimeMinutes",totalTimeMinutes);
        mHashmap.put("totalTimeHours",totalTimeHours);
        mHashmap.put("recipeId", recipeId);

        detailReceipe.add(mHashmap);
        TabLayout tabReceipeDetails = (TabLayout) findViewById(R.id.tab_Category_Recipe);
        tabReceipeDetails.addTab(tabReceipeDetails.newTab().setText("Ingredients"));
        tabReceipeDetails.addTab(tabReceipeDetails.newTab().setText("Preparation"));
        tabReceipeDetails.setTabGravity(TabLayout.GRAVITY_FILL);
        tabReceipeDetails.setTabMode(TabLayout.MODE_FIXED);

        TextView timeRating = (TextView) findViewById(R.id.timeRating);
        // The strings are compared exactly: hours "0" and minutes "45" give "  45 min"; "2" and
        // "0" give " 2 hr"; "1" and "30" give " 1 hr30 min" with no space; "00" counts as
        // non-zero.
        if (totalTimeHours.equals("0")){
            timeRating.setText("  "+totalTimeMinutes+" min");
        }else
        if (totalTimeMinutes.equals("0")){
            timeRating.setText(" "+totalTimeHours+" hr");
        }else {
            timeRating.setText(" "+totalTimeHours+" hr"+totalTimeMinutes+" min");
        }

        final ImageView mImage = (ImageView) findViewById(R.id.htab_header);

        final RoundedImageView mUserImage = (RoundedImageView)findViewById(R.id.userImage);
        // The chef image is decoded as a Bitmap for a 300 by 240 target; only onResourceReady is
        // overridden, so the view changes only after a successful load.
        Glide.with(this).load(userImage)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(300, 240) {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        Drawable dble = new BitmapDrawable(getResources(), resource);
                        mUserImage.setImageDrawable(dble);
                    }
                });


        // The header image is set as the view's background rather than its image source;
        // setBackground needs API 16, hence the TargetApi annotation.
        Glide.with(this).load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(300, 240) {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        Drawable dble = new BitmapDrawable(getResources(), resource);
                        mImage.setBackground(dble);
                    }
                });
        TextView mDescription = (TextView)findViewById(R.id.description_bottom);
        mDescription.setText(des);

        CustomRatingBar mRatingBar = (CustomRatingBar)findViewById(R.id.ratingBar);
        // The rating must be a numeric string: "4.5" scores 4.5, while a non-number throws
        // NumberFormatException.
        mRatingBar.setScore(Float.parseFloat(text_Recipe_Rate));

        TextView mBottomText = (TextView)findViewById(R.id.bottomuser);
        mBottomText.setText(recipe_Chef);

        final ViewPager view_Pager_Recipe = (ViewPager)findViewById(R.id.tabReceipes);
        // The page count comes from the tab count, which is 2, and each page receives recipeId and
        // the one-map list.
        final IngredientViewAdapter adapter = new IngredientViewAdapter(getSupportFragmentManager(), tabReceipeDetails.getTabCount(),recipeId,
                detailReceipe);
        view_Pager_Recipe.setAdapter(adapter);
        // A limit of 2 keeps both pages alive, because there are only two.
        view_Pager_Recipe.setOffscreenPageLimit(2);
        // Swipes move the tab indicator through this listener, and tab taps move the pager through
        // the one below, keeping the two in step.
        view_Pager_Recipe.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabReceipeDetails));
        tabReceipeDetails.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                view_Pager_Recipe.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Gives the caller RESULT_OK with an empty Intent before finishing.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
        return false;
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.onBackPressed();
        finish();

    }
}
