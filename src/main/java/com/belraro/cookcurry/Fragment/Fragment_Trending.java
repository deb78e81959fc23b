/*
 * Shows a tab with a carousel of random top rated recipes, a horizontal list of the ten highest
 * rated recipes, a horizontal list of the ten newest and a banner ad, all fed from the
 * Recipeprofile node of a Firebase Realtime Database. onCreateView wires the views and calls
 * initFireBase. Its child listeners turn each complete snapshot into a string map and prepend it
 * to topRatedReceips or LatestDetail, and its value listeners rebuild the adapters and the
 * carousel from those lists. Item and slide clicks read the same lists by position and open
 * DetailActivity with the recipe fields as extras, and onDestroyView detaches all four listeners.
 */
package com.belraro.cookcurry.Fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belraro.cookcurry.Model.Recipe_Model;
import com.belraro.cookcurry.Model.RecipeProfile;
import com.belraro.cookcurry.R;
import com.belraro.cookcurry.activity.DetailActivity;
import com.belraro.cookcurry.activity.SeeAllActivity;
import com.belraro.cookcurry.adapter.FragmentLatestAdapter;
import com.belraro.cookcurry.adapter.Fragment_Trending_Adapter;
import com.belraro.cookcurry.provider.ConnectivityReceiver;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Serves as the click listener for both list adapters. onItemClick reads topRatedReceips and
 * onItemClickList reads LatestDetail, so each position must come from the adapter that was built
 * from that same list in the same order.
 */
public class Fragment_Trending extends Fragment implements Fragment_Trending_Adapter.TrendingClickListener,
        FragmentLatestAdapter.TrendingListener {
    PagerAdapter carusoelAdapter;
    /**
     * One map per carousel slide, with the keys count, randomNumber, imageUrl and Title. It is
     * cleared and refilled on each top rated value event.
     */
    List<HashMap<String, String>> carusoelListItem = new ArrayList<HashMap<String, String>>();
    /**
     * Size of carusoelListItem, taken once it has been filled. The pager adapter reports this as
     * its page count.
     */
    int carusoelCount;
    Fragment_Trending_Adapter trendingAdapter;
    /**
     * Static, so the static CarusoelSliderFragment can read it when a slide is clicked, and so it
     * outlives any single fragment instance. Entries are prepended, so children that arrive in
     * ascending Rating order end up highest first. For example, ratings arriving as 3, 4, 5 leave
     * the list as 5, 4, 3.
     */
    static List<HashMap<String, String>> topRatedReceips = new ArrayList<>();
    RecyclerView mTopRatedList;
    RecyclerView mLatestList;
    FragmentLatestAdapter trendingLatestAdapter;
    /**
     * Same layout of maps as topRatedReceips, filled from the CreatedTime query. Prepending leaves
     * the newest recipe at index 0.
     */
    List<HashMap<String, String>> LatestDetail = new ArrayList<>();
    ViewPager mCarusoelPager;
    /**
     * Carousel size computed by initHeight and applied to the pager in each top rated value event.
     */
    LinearLayout.LayoutParams layoutParams;
    /**
     * Set only when initFireBase runs while connected. It stays null offline, which tells
     * onDestroyView there is nothing to detach.
     */
    DatabaseReference ref;
    /**
     * The four listeners are kept so that onDestroyView can remove exactly these instances.
     */
    ChildEventListener topRatedListener;
    ChildEventListener latestListener;
    ValueEventListener topRatedValueListener;
    ValueEventListener latestValueListener;
    private AdView mAdView;
    /**
     * Indices into topRatedReceips already drawn in the current carousel pass, used to keep slides
     * distinct.
     */
    ArrayList<Integer> mKey = new ArrayList<Integer>();
    /**
     * Visible until the first top rated value event, which hides it and shows mRecipeLayout.
     */
    LinearLayout mProgressLayout;
    LinearLayout mRecipeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.fragment_layout_trending, container, false);
        mProgressLayout = (LinearLayout) v.findViewById(R.id.progressLayout);
        mRecipeLayout = (LinearLayout) v.findViewById(R.id.mRecipeLayout);
        mTopRatedList = (RecyclerView) v.findViewById(R.id.recipe_Category);
        mLatestList = (RecyclerView) v.findViewById(R.id.recipe_Latest);
        mCarusoelPager = (ViewPager) v.findViewById(R.id.pager);
        // Each RecyclerView needs its own LayoutManager, since one instance cannot be attached to
        // two lists.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManagers = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        // With nested scrolling off, these horizontal lists leave vertical scrolling to the
        // scrolling parent.
        mLatestList.setNestedScrollingEnabled(false);
        mLatestList.setLayoutManager(layoutManager);
        mTopRatedList.setNestedScrollingEnabled(false);
        mTopRatedList.setLayoutManager(layoutManagers);
        // Must run before any value event applies layoutParams to the pager.
        initHeight();
        // The listeners are attached before the adapters below exist. Firebase delivers callbacks
        // on the main thread, so none can run until this method returns and both adapters are set.
        initFireBase();
        // Starting adapters carrying this fragment as click listener. onDataChange replaces both
        // once data arrives.
        trendingAdapter = new Fragment_Trending_Adapter();
        trendingAdapter.setOnItemClickListener(this);
        mAdView = (AdView) v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        trendingLatestAdapter = new FragmentLatestAdapter();
        trendingLatestAdapter.setOnItemListener(this);
        TextView mSeeAll = (TextView) v.findViewById(R.id.seeAll);
        mSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConnectivityReceiver.isConnected()) {
                    Intent i = new Intent(getActivity(), SeeAllActivity.class);
                    // The header is the screen title, and orderChild matches the key the latest
                    // query orders by.
                    i.putExtra("header", "Latest");
                    i.putExtra("orderChild", "CreatedTime");
                    startActivityForResult(i, 3);
                } else {
                    checkNetworkConnection();
                }
            }
        });
        TextView mSeeAllRate = (TextView) v.findViewById(R.id.seeAllRate);
        mSeeAllRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConnectivityReceiver.isConnected()) {
                    Intent i = new Intent(getActivity(), SeeAllActivity.class);
                    // Rating matches the key the top rated query orders by.
                    i.putExtra("header", "Top Rated");
                    i.putExtra("orderChild", "Rating");
                    startActivityForResult(i, 3);
                } else {
                    checkNetworkConnection();
                }
            }
        });
        return v;
    }

    /**
     * Sizes the carousel from the display height in pixels: half in landscape, a third in
     * portrait. For example, a 1920 pixel tall portrait display gives a 640 pixel carousel, and a
     * 1080 pixel landscape one gives 540. The tablet and phone branches currently compute the same
     * value.
     */
    public void initHeight() {
        WindowManager window = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();
        int height = display.getHeight();
        boolean isTabletDevice = getResources().getBoolean(R.bool.isTablet);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isTabletDevice) {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height / 2);
            } else {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height / 2);
            }
        } else {
            if (isTabletDevice) {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height / 3);
            } else {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height / 3);
            }
        }
    }

    /**
     * Attaches two child listeners and two value listeners to the same pair of queries, the ten
     * highest Rating values and the ten highest CreatedTime values. Child events build the lists
     * and value events redraw from them. This relies on Firebase delivering a change's child
     * events before its value event. When offline it only shows the dialog and attaches nothing.
     */
    public void initFireBase() {
        try {
            if (ConnectivityReceiver.isConnected()) {
                // The list is static and outlives this fragment. Clearing it, and LatestDetail, before
                // the listeners attach stops a recreated view from appending the same entries again.
                if (topRatedReceips.size() > 0) {
                    topRatedReceips.clear();
                }
                LatestDetail.clear();
                // All four queries hang off the Recipeprofile child of this reference.
                ref = FirebaseDatabase.getInstance().getReferenceFromUrl("https://your-project-id.firebaseio.com/Version_One");
                // limitToLast(10) on ascending Rating keeps the ten highest rated children, and a
                // child that drops out of that window fires onChildRemoved.
                topRatedListener = ref.child("Recipeprofile").orderByChild("Rating").limitToLast(10).addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        // Only snapshots that RecipeProfile.isComplete accepts are read. Each of
                        // the fourteen fields below is dereferenced with toString, and ImageURL
                        // and RefRecipeID are stored under the keys ImageUrl and RefernceId.
                        if (RecipeProfile.isComplete(dataSnapshot)) {
                            HashMap<String, String> topRateItem = new HashMap<String, String>();
                            topRateItem.put("ImageUrl", dataSnapshot.child("ImageURL").getValue().toString());
                            topRateItem.put("Title", dataSnapshot.child("Title").getValue().toString());
                            topRateItem.put("Rating", dataSnapshot.child("Rating").getValue().toString());
                            topRateItem.put("CreatedTime", dataSnapshot.child("CreatedTime").getValue().toString());
                            topRateItem.put("CreatedBy", dataSnapshot.child("CreatedBy").getValue().toString());
                            topRateItem.put("RefernceId", dataSnapshot.child("RefRecipeID").getValue().toString());
                            topRateItem.put("Description", dataSnapshot.child("Description").getValue().toString());
                            topRateItem.put("userimage", dataSnapshot.child("userimage").getValue().toString());
                            topRateItem.put("TotalTimeHours", dataSnapshot.child("TotalTimeHours").getValue().toString());
                            topRateItem.put("TotalTimeMinutes", dataSnapshot.child("TotalTimeMinutes").getValue().toString());
                            topRateItem.put("CookingTimeMinutes", dataSnapshot.child("CookingTimeMinutes").getValue().toString());
                            topRateItem.put("CookingTimeHours", dataSnapshot.child("CookingTimeHours").getValue().toString());
                            topRateItem.put("PreparationTimeHours", dataSnapshot.child("PreparationTimeHours").getValue().toString());
                            topRateItem.put("PreparationTimeMinutes", dataSnapshot.child("PreparationTimeMinutes").getValue().toString());

                            // No adapter is notified here. The value event that follows rebuilds
                            // the adapters from this list.
                            topRatedReceips.add(0, topRateItem);
                        }
                    }

                    // A changed child is left as it was in the list, so the following value event
                    // redraws the old values.
                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                    }

                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) {
                        if (RecipeProfile.isComplete(dataSnapshot)) {
                            HashMap<String, String> topRateItem = new HashMap<String, String>();
                            topRateItem.put("ImageUrl", dataSnapshot.child("ImageURL").getValue().toString());
                            topRateItem.put("Title", dataSnapshot.child("Title").getValue().toString());
                            topRateItem.put("Rating", dataSnapshot.child("Rating").getValue().toString());
                            topRateItem.put("CreatedTime", dataSnapshot.child("CreatedTime").getValue().toString());
                            topRateItem.put("CreatedBy", dataSnapshot.child("CreatedBy").getValue().toString());
                            topRateItem.put("RefernceId", dataSnapshot.child("RefRecipeID").getValue().toString());
                            topRateItem.put("Description", dataSnapshot.child("Description").getValue().toString());
                            topRateItem.put("userimage", dataSnapshot.child("userimage").getValue().toString());
                            topRateItem.put("TotalTimeHours", dataSnapshot.child("TotalTimeHours").getValue().toString());
                            topRateItem.put("TotalTimeMinutes", dataSnapshot.child("TotalTimeMinutes").getValue().toString());
                            topRateItem.put("CookingTimeMinutes", dataSnapshot.child("CookingTimeMinutes").getValue().toString());
                            topRateItem.put("CookingTimeHours", dataSnapshot.child("CookingTimeHours").getValue().toString());
                            topRateItem.put("PreparationTimeHours", dataSnapshot.child("PreparationTimeHours").getValue().toString());
                            topRateItem.put("PreparationTimeMinutes", dataSnapshot.child("PreparationTimeMinutes").getValue().toString());
                            // Matched by RefernceId alone, so the other fields of the rebuilt map
                            // need not agree. A result of -1 means the recipe is not in the list,
                            // and nothing is removed.
                            int position = RecipeProfile.indexOf(topRatedReceips, topRateItem.get("RefernceId"));
                            if (position != -1) {
                                topRatedReceips.remove(position);
                            }
                            // Notifies whichever adapter is current. After the first value event,
                            // that is the one onDataChange installed.
                            trendingAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
                // The ten most recent children by CreatedTime, with the same map layout and the
                // same completeness check as the top rated listener.
                latestListener = ref.child("Recipeprofile").orderByChild("CreatedTime").limitToLast(10).addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        // The map is created before the check, but an incomplete snapshot leaves
                        // it empty and it is dropped.
                        HashMap<String, String> latestItem = new HashMap<String, String>();
                        if (RecipeProfile.isComplete(dataSnapshot)) {
                            latestItem.put("ImageUrl", dataSnapshot.child("ImageURL").getValue().toString());
                            latestItem.put("Title", dataSnapshot.child("Title").getValue().toString());
                            latestItem.put("Rating", dataSnapshot.child("Rating").getValue().toString());
                            latestItem.put("CreatedTime", dataSnapshot.child("CreatedTime").getValue().toString());
                            latestItem.put("CreatedBy", dataSnapshot.child("CreatedBy").getValue().toString());
                            latestItem.put("RefernceId", dataSnapshot.child("RefRecipeID").getValue().toString());
                            latestItem.put("Description", dataSnapshot.child("Description").getValue().toString());
                            latestItem.put("userimage", dataSnapshot.child("userimage").getValue().toString());
                            latestItem.put("TotalTimeHours", dataSnapshot.child("TotalTimeHours").getValue().toString());
                            latestItem.put("TotalTimeMinutes", dataSnapshot.child("TotalTimeMinutes").getValue().toString());
                            latestItem.put("CookingTimeMinutes", dataSnapshot.child("CookingTimeMinutes").getValue().toString());
                            latestItem.put("CookingTimeHours", dataSnapshot.child("CookingTimeHours").getValue().toString());
                            latestItem.put("PreparationTimeHours", dataSnapshot.child("PreparationTimeHours").getValue().toString());
                            latestItem.put("PreparationTimeMinutes", dataSnapshot.child("PreparationTimeMinutes").getValue().toString());

                            // Prepending keeps the newest recipe first for getLatestRecipe and
                            // onItemClickList.
                            LatestDetail.add(0, latestItem);
                        }
                    }

                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                    }

                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) {
                        HashMap<String, String> latestItem = new HashMap<String, String>();
                        if (RecipeProfile.isComplete(dataSnapshot)) {
                            latestItem.put("ImageUrl", dataSnapshot.child("ImageURL").getValue().toString());
                            latestItem.put("Title", dataSnapshot.child("Title").getValue().toString());
                            latestItem.put("Rating", dataSnapshot.child("Rating").getValue().toString());
                            latestItem.put("CreatedTime", dataSnapshot.child("CreatedTime").getValue().toString());
                            latestItem.put("CreatedBy", dataSnapshot.child("CreatedBy").getValue().toString());
                            latestItem.put("RefernceId", dataSnapshot.child("RefRecipeID").getValue().toString());
                            latestItem.put("Description", dataSnapshot.child("Description").getValue().toString());
                            latestItem.put("userimage", dataSnapshot.child("userimage").getValue().toString());
                            latestItem.put("TotalTimeHours", dataSnapshot.child("TotalTimeHours").getValue().toString());
                            latestItem.put("TotalTimeMinutes", dataSnapshot.child("TotalTimeMinutes").getValue().toString());
                            latestItem.put("CookingTimeMinutes", dataSnapshot.child("CookingTimeMinutes").getValue().toString());
                            latestItem.put("CookingTimeHours", dataSnapshot.child("CookingTimeHours").getValue().toString());
                            latestItem.put("PreparationTimeHours", dataSnapshot.child("PreparationTimeHours").getValue().toString());
                            latestItem.put("PreparationTimeMinutes", dataSnapshot.child("PreparationTimeMinutes").getValue().toString());

                            // The same id lookup as for top rated, applied to LatestDetail.
                            int position = RecipeProfile.indexOf(LatestDetail, latestItem.get("RefernceId"));
                            if (position != -1) {
                                LatestDetail.remove(position);
                            }
                            trendingLatestAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
                // Each top rated value event rebuilds both list adapters and the carousel from the
                // current lists. The first such event also swaps the progress layout for the
                // recipe layout.
                topRatedValueListener = ref.child("Recipeprofile").orderByChild("Rating").limitToLast(10).addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        // The latest adapter is rebuilt here as well, so the first screen shows
                        // both lists together.
                        trendingLatestAdapter = new FragmentLatestAdapter(getActivity(), getLatestRecipe());
                        mLatestList.setAdapter(trendingLatestAdapter);
                        trendingAdapter = new Fragment_Trending_Adapter(getActivity(), get_Recipe_Items_List());
                        mTopRatedList.setAdapter(trendingAdapter);
                        mProgressLayout.setVisibility(View.GONE);
                        mRecipeLayout.setVisibility(View.VISIBLE);
                        // The carousel makes up to ten random draws of distinct indices and stops
                        // at four slides. With fewer than four distinct indices available, it
                        // shows fewer slides. For example, three entries give at most three
                        // slides. They are drawn again on each change, so each index they keep
                        // points into topRatedReceips as it now stands.
                        mKey.clear();
                        carusoelListItem.clear();
                        Random random = new Random();
                        // No top rated entry leaves no index to draw, and no slide.
                        for (int i = 0; i < 10 && topRatedReceips.size() > 0; i++) {
                            // nextInt returns a value from 0 to size minus 1, so with ten entries
                            // each draw is an index from 0 to 9.
                            int randomnumber = random.nextInt(topRatedReceips.size());
                            if (!(mKey.contains(randomnumber))) {
                                HashMap<String, String> mHashMap = new HashMap<String, String>();
                                // The limit is checked only after a new index turns up, so once
                                // four slides exist, the next unseen index ends the loop. Repeated
                                // indices just use up a draw.
                                if (carusoelListItem.size() >= 4) {
                                    break;
                                }
                                // This stores the draw number, not the slide position. For
                                // example, slides found on draws 0, 1, 3 and 6 carry counts 0, 1,
                                // 3 and 6.
                                mHashMap.put("count", String.valueOf(i));
                                mHashMap.put("randomNumber", String.valueOf(randomnumber));
                                mHashMap.put("imageUrl", topRatedReceips.get(randomnumber).get("ImageUrl"));
                                mHashMap.put("Title", topRatedReceips.get(randomnumber).get("Title"));
                                carusoelListItem.add(mHashMap);
                                mKey.add(randomnumber);
                            }

                        }
                        // Taken after the loop, so getCount matches carusoelListItem exactly for
                        // the adapter created below.
                        carusoelCount = carusoelListItem.size();
                        mCarusoelPager.setPageMargin(10);
                        mCarusoelPager.setLayoutParams(layoutParams);
                        // A new adapter on every change drops the old slides. The child fragment
                        // manager nests the slide fragments inside this fragment.
                        carusoelAdapter = new carusoelAdap(getChildFragmentManager());
                        mCarusoelPager.setAdapter(carusoelAdapter);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
                // Rebuilds only the latest list. The carousel and the top rated list change only
                // on top rated value events.
                latestValueListener = ref.child("Recipeprofile").orderByChild("CreatedTime").limitToLast(10).addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        trendingLatestAdapter = new FragmentLatestAdapter(getActivity(), getLatestRecipe());
                        mLatestList.setAdapter(trendingLatestAdapter);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            } else
                checkNetworkConnection();
        } catch (Exception ex) {
            // Any exception while attaching ends here, and nothing further is done, so the views
            // keep whatever state they had.
            ex.fillInStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listeners fill this view, so they go with it; the next view attaches its own.
        if (ref != null) {
            // Each query is rebuilt with the same path, order key and limit used when attaching.
            // Keep these in step with initFireBase so the removal matches the attached listener.
            ref.child("Recipeprofile").orderByChild("Rating").limitToLast(10).removeEventListener(topRatedListener);
            ref.child("Recipeprofile").orderByChild("CreatedTime").limitToLast(10).removeEventListener(latestListener);
            ref.child("Recipeprofile").orderByChild("Rating").limitToLast(10).removeEventListener(topRatedValueListener);
            ref.child("Recipeprofile").orderByChild("CreatedTime").limitToLast(10).removeEventListener(latestValueListener);
        }
    }

    //check network connection
    public void checkNetworkConnection() {
        // Shows a dialog whose only button closes it. It does not test connectivity; every caller
        // checks ConnectivityReceiver first and calls this only when offline.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("No Internet Connection");
        builder.setMessage("Make sure your device is connected to the internet.");

        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Do nothing but close the dialog
            }
        });
        AlertDialog alertDialog = builder.create();
        // A touch outside the dialog also dismisses it.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Converts topRatedReceips, keeping its order, into models for the top rated adapter, so an
     * adapter position equals an index in the list. Rating goes into the serving field. An empty
     * list gives an empty result.
     */
    public List<Recipe_Model> get_Recipe_Items_List() {

        List<Recipe_Model> items = new ArrayList<>();
        if (topRatedReceips.size() > 0) {
            for (int i = 0; i < topRatedReceips.size(); i++) {
                Recipe_Model data_Recipe_item = new Recipe_Model();
                data_Recipe_item.name = topRatedReceips.get(i).get("Title");
                data_Recipe_item.image = topRatedReceips.get(i).get("ImageUrl");
                data_Recipe_item.serving = topRatedReceips.get(i).get("Rating");
                items.add(data_Recipe_item);
            }
        }
        return items;
    }

    /**
     * Same conversion for LatestDetail, keeping its newest-first order for onItemClickList.
     */
    public List<Recipe_Model> getLatestRecipe() {
        List<Recipe_Model> items = new ArrayList<>();
        if (LatestDetail.size() > 0) {
            for (int i = 0; i < LatestDetail.size(); i++) {
                Recipe_Model data_Recipe_item = new Recipe_Model();
                data_Recipe_item.name = LatestDetail.get(i).get("Title");
                data_Recipe_item.image = LatestDetail.get(i).get("ImageUrl");
                data_Recipe_item.serving = LatestDetail.get(i).get("Rating");
                items.add(data_Recipe_item);
            }
        }
        return items;
    }

    @Override
    public void onItemClickList(int position, View v) {
        // The position indexes LatestDetail, which matches only while the latest adapter was built
        // from the list as it now stands.
        if (ConnectivityReceiver.isConnected()) {
            Intent i = new Intent(getActivity(), DetailActivity.class);
            i.putExtra("Key_Recipe", LatestDetail.get(position).get("Title"));
            i.putExtra("Key_Recipe_Url", LatestDetail.get(position).get("ImageUrl"));
            i.putExtra("KEY_RECIPE_ID", LatestDetail.get(position).get("RefernceId"));
            i.putExtra("KEY_RECIPE_Rating", LatestDetail.get(position).get("Rating"));
            i.putExtra("CreatedBy", LatestDetail.get(position).get("CreatedBy"));
            i.putExtra("Description", LatestDetail.get(position).get("Description"));
            i.putExtra("userimage", LatestDetail.get(position).get("userimage"));
            i.putExtra("TotalTimeHours", LatestDetail.get(position).get("TotalTimeHours"));
            i.putExtra("TotalTimeMinutes", LatestDetail.get(position).get("TotalTimeMinutes"));
            i.putExtra("CookingTimeMinutes", LatestDetail.get(position).get("CookingTimeMinutes"));
            i.putExtra("CookingTimeHours", LatestDetail.get(position).get("CookingTimeHours"));
            i.putExtra("PreparationTimeHours", LatestDetail.get(position).get("PreparationTimeHours"));
            i.putExtra("PreparationTimeMinutes", LatestDetail.get(position).get("PreparationTimeMinutes"));
            startActivityForResult(i, 3);
        } else {
            checkNetworkConnection();
        }
    }

    // clicking top rated items listener
    @Override
    public void onItemClick(final int position, View v) {
        // The position indexes topRatedReceips in the same order that get_Recipe_Items_List gave
        // the adapter.
        if (ConnectivityReceiver.isConnected()) {
            Intent i = new Intent(getActivity(), DetailActivity.class);
            i.putExtra("Key_Recipe", topRatedReceips.get(position).get("Title"));
            i.putExtra("Key_Recipe_Url", topRatedReceips.get(position).get("ImageUrl"));
            i.putExtra("KEY_RECIPE_ID", topRatedReceips.get(position).get("RefernceId"));
            i.putExtra("KEY_RECIPE_Rating", topRatedReceips.get(position).get("Rating"));
            i.putExtra("CreatedBy", topRatedReceips.get(position).get("CreatedBy"));
            i.putExtra("Description", topRatedReceips.get(position).get("Description"));
            i.putExtra("TotalTimeHours", topRatedReceips.get(position).get("TotalTimeHours"));
            i.putExtra("TotalTimeMinutes", topRatedReceips.get(position).get("TotalTimeMinutes"));
            i.putExtra("CookingTimeMinutes", topRatedReceips.get(position).get("CookingTimeMinutes"));
            i.putExtra("CookingTimeHours", topRatedReceips.get(position).get("CookingTimeHours"));
            i.putExtra("PreparationTimeHours", topRatedReceips.get(position).get("PreparationTimeHours"));
            i.putExtra("PreparationTimeMinutes", topRatedReceips.get(position).get("PreparationTimeMinutes"));
            i.putExtra("userimage", topRatedReceips.get(position).get("userimage"));
            startActivityForResult(i, 3);
        } else {
            checkNetworkConnection();
        }

    }

    /**
     * FragmentStatePagerAdapter destroys slide fragments that leave the screen and keeps their
     * saved state, creating them again through getItem when needed.
     */
    private class carusoelAdap extends FragmentStatePagerAdapter {
        public carusoelAdap(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Valid for every position below getCount, because carusoelCount was set to the list
            // size just before this adapter was created.
            return CarusoelSliderFragment.create(carusoelListItem.get(position));
        }

        @Override
        public int getCount() {
            return carusoelCount;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every existing page as gone whenever it is
            // notified of a change, so all pages are rebuilt.
            return PagerAdapter.POSITION_NONE;
        }
    }

    /**
     * A public static nested class, so the framework can recreate it through its no-argument
     * constructor. It reads the static topRatedReceips directly when clicked.
     */
    public static class CarusoelSliderFragment extends Fragment {
        String count;
        String carusoelImage;
        String carusoelText;
        int randomNumber;

        /**
         * Passes the slide through the arguments Bundle, which the framework keeps when it
         * recreates the fragment, instead of through constructor fields that would be lost.
         */
        public static CarusoelSliderFragment create(HashMap<String, String> slide) {
            CarusoelSliderFragment fragment = new CarusoelSliderFragment();
            Bundle args = new Bundle();
            args.putString("count", slide.get("count"));
            args.putString("imageUrl", slide.get("imageUrl"));
            args.putString("Title", slide.get("Title"));
            args.putString("randomNumber", slide.get("randomNumber"));
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            count = getArguments().getString("count");
            carusoelImage = getArguments().getString("imageUrl");
            carusoelText = getArguments().getString("Title");
            // The value was written with String.valueOf of an int in onDataChange, so it parses
            // back unchanged; for example, "7" gives index 7.
            randomNumber = Integer.parseInt(getArguments().getString("randomNumber"));
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View rootView = inflater.inflate(R.layout.fragment_pager_slider, container, false);
            final LinearLayout mImage = (LinearLayout) rootView.findViewById(R.id.carusoelImage);
            mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ConnectivityReceiver.isConnected()) {
                        Intent i = new Intent(getActivity(), DetailActivity.class);
                        // randomNumber is used as an index into topRatedReceips as the list stands
                        // at click time. Each change to the list draws the slides again.
                        i.putExtra("Key_Recipe", topRatedReceips.get(randomNumber).get("Title"));
                        i.putExtra("Key_Recipe_Url", topRatedReceips.get(randomNumber).get("ImageUrl"));
                        i.putExtra("KEY_RECIPE_ID", topRatedReceips.get(randomNumber).get("RefernceId"));
                        i.putExtra("KEY_RECIPE_Rating", topRatedReceips.get(randomNumber).get("Rating"));
                        i.putExtra("CreatedBy", topRatedReceips.get(randomNumber).get("CreatedBy"));
                        i.putExtra("Description", topRatedReceips.get(randomNumber).get("Description"));
                        i.putExtra("userimage", topRatedReceips.get(randomNumber).get("userimage"));
                        i.putExtra("TotalTimeHours", topRatedReceips.get(randomNumber).get("TotalTimeHours"));
                        i.putExtra("TotalTimeMinutes", topRatedReceips.get(randomNumber).get("TotalTimeMinutes"));
                        i.putExtra("userimage", topRatedReceips.get(randomNumber).get("userimage"));
                        i.putExtra("CookingTimeMinutes", topRatedReceips.get(randomNumber).get("CookingTimeMinutes"));
                        i.putExtra("CookingTimeHours", topRatedReceips.get(randomNumber).get("CookingTimeHours"));
                        i.putExtra("PreparationTimeHours", topRatedReceips.get(randomNumber).get("PreparationTimeHours"));
                        i.putExtra("PreparationTimeMinutes", topRatedReceips.get(randomNumber).get("PreparationTimeMinutes"));
                        startActivityForResult(i, 3);
                    } else {
                        // Builds the same dialog as checkNetworkConnection here, because a static
                        // nested class cannot call that instance method of the outer fragment.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("No Internet Connection");
                        builder.setMessage("Make sure your device is connected to the internet.");

                        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                // Do nothing but close the dialog
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.setCanceledOnTouchOutside(true);
                        alertDialog.show();
                    }
                }
            });

            final TextView mCarusoelText = (TextView) rootView.findViewById(R.id.carusoelTitle);
            mCarusoelText.setText(carusoelText);
            // Glide decodes the URL into a 300 by 240 bitmap target, and the result becomes the
            // background of the LinearLayout.
            Glide.with(getActivity()).load(carusoelImage).asBitmap().into(new SimpleTarget<Bitmap>(300, 240) {
                // View.setBackground exists only from Jelly Bean, which is why the annotation is
                // needed on this method.
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                    Drawable dble = new BitmapDrawable(getResources(), resource);
                    mImage.setBackground(dble);
                }
            });
            return rootView;
        }
    }
}
