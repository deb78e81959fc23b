/*
 * Lists the recipes under Version_One/Recipeprofile sorted by the child named in the orderChild
 * extra, titled with the header extra. A child listener prepends one string map per complete
 * recipe to seeAllReceipe and removes the map of a deleted recipe. A value listener on the node
 * rebuilds the adapter from get_Recipe_Items_List whenever the node changes. Taps read
 * seeAllReceipe by position to open DetailActivity, and onDestroy detaches both listeners.
 */
package com.belraro.cookcurry.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.belraro.cookcurry.Model.Recipe_Model;
import com.belraro.cookcurry.Model.RecipeProfile;
import com.belraro.cookcurry.R;
import com.belraro.cookcurry.adapter.CategoryDetailAdapter;
import com.belraro.cookcurry.provider.ConnectivityReceiver;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the adapter's click interface so that row taps reach onItemClick.
 */
public class SeeAllActivity extends BaseActivity implements CategoryDetailAdapter.Recipe_Category_Click_Listener {


    RecyclerView mSeeAllList;
    /**
     * Both stay null when the intent carries no extras.
     */
    String orderID, name;
    /**
     * One map per recipe, keyed by display names. For example, the RefRecipeID value is stored
     * under RefernceId and ImageURL under ImageUrl.
     */
    List<HashMap<String, String>> seeAllReceipe = new ArrayList<>();
    LinearLayout mProgressLayout;
    CategoryDetailAdapter mAdapter;

    /**
     * Points at Version_One. It must be set before initFireBase, which reads it.
     */
    private DatabaseReference mDatabase;
    ChildEventListener seeAllListener;
    ValueEventListener seeAllValueListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seeall);
        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            name = extras.getString("header");
            orderID = extras.getString("orderChild");
        }
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(name);
        mSeeAllList = (RecyclerView) findViewById(R.id.seeall);
        mProgressLayout = (LinearLayout) findViewById(R.id.progressLayout);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        mSeeAllList.setLayoutManager(layoutManager2);
        // A placeholder that holds the click listener until onDataChange replaces it.
        mAdapter = new CategoryDetailAdapter();
        mAdapter.setOnItemClickListener(this);

        mDatabase = FirebaseDatabase.getInstance().getReference().child("Version_One");
        initFireBase();


    }

    public void initFireBase() {
        try {
            if (ConnectivityReceiver.isConnected()) {
                // orderByChild delivers children sorted by the orderID child. Prepending at each
                // add then reverses that order: values 1, 2, 3 delivered in turn leave the list as
                // 3, 2, 1.
                seeAllListener = mDatabase.child("Recipeprofile").orderByChild(orderID).addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        // Incomplete recipes are skipped before the field reads below.
                        if (!RecipeProfile.isComplete(dataSnapshot)) {
                            return;
                        }
                        HashMap<String, String> seeAllItem = new HashMap<>();

                        seeAllItem.put("ImageUrl", (dataSnapshot.child("ImageURL").getValue().toString()));
                        seeAllItem.put("Title", (dataSnapshot.child("Title").getValue().toString()));
                        seeAllItem.put("Rating", (dataSnapshot.child("Rating").getValue().toString()));
                        // CreatedTime is stored in the map but is not used by
                        // get_Recipe_Items_List or onItemClick.
                        seeAllItem.put("CreatedTime", (dataSnapshot.child("CreatedTime").getValue().toString()));
                        seeAllItem.put("CreatedBy", (dataSnapshot.child("CreatedBy").getValue().toString()));
                        seeAllItem.put("RefernceId", (dataSnapshot.child("RefRecipeID").getValue().toString()));
                        seeAllItem.put("Description", (dataSnapshot.child("Description").getValue().toString()));
                        seeAllItem.put("TotalTimeHours", (dataSnapshot.child("TotalTimeHours").getValue().toString()));
                        seeAllItem.put("TotalTimeMinutes", (dataSnapshot.child("TotalTimeMinutes").getValue().toString()));
                        seeAllItem.put("CookingTimeMinutes", (dataSnapshot.child("CookingTimeMinutes").getValue().toString()));
                        seeAllItem.put("CookingTimeHours", (dataSnapshot.child("CookingTimeHours").getValue().toString()));
                        seeAllItem.put("PreparationTimeHours", (dataSnapshot.child("PreparationTimeHours").getValue().toString()));
                        seeAllItem.put("PreparationTimeMinutes", (dataSnapshot.child("PreparationTimeMinutes").getValue().toString()));

                        seeAllItem.put("userimage", (dataSnapshot.child("userimage").getValue().toString()));
                        seeAllReceipe.add(0, seeAllItem);


                    }

                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                    }

                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) {
                        // The same completeness check as onChildAdded applies, so a recipe that
                        // was never added is not looked up.
                        if (!RecipeProfile.isComplete(dataSnapshot)) {
                            return;
                        }
                        // Rebuilds the same map from the removed snapshot.
                        HashMap<String, String> seeAllItem = new HashMap<>();

                        seeAllItem.put("ImageUrl", (dataSnapshot.child("ImageURL").getValue().toString()));
                        seeAllItem.put("Title", (dataSnapshot.child("Title").getValue().toString()));
                        seeAllItem.put("Rating", (dataSnapshot.child("Rating").getValue().toString()));
                        seeAllItem.put("CreatedTime", (dataSnapshot.child("CreatedTime").getValue().toString()));
                        seeAllItem.put("CreatedBy", (dataSnapshot.child("CreatedBy").getValue().toString()));
                        seeAllItem.put("RefernceId", (dataSnapshot.child("RefRecipeID").getValue().toString()));
                        seeAllItem.put("Description", (dataSnapshot.child("Description").getValue().toString()));
                        seeAllItem.put("userimage", (dataSnapshot.child("userimage").getValue().toString()));
                        seeAllItem.put("TotalTimeHours", (dataSnapshot.child("TotalTimeHours").getValue().toString()));
                        seeAllItem.put("TotalTimeMinutes", (dataSnapshot.child("TotalTimeMinutes").getValue().toString()));
                        seeAllItem.put("CookingTimeMinutes", (dataSnapshot.child("CookingTimeMinutes").getValue().toString()));
                        seeAllItem.put("CookingTimeHours", (dataSnapshot.child("CookingTimeHours").getValue().toString()));
                        seeAllItem.put("PreparationTimeHours", (dataSnapshot.child("PreparationTimeHours").getValue().toString()));
                        seeAllItem.put("PreparationTimeMinutes", (dataSnapshot.child("PreparationTimeMinutes").getValue().toString()));

                        // Matches on the reference id. When the result is -1, nothing is found and
                        // the list is left as it is.
                        int index = RecipeProfile.indexOf(seeAllReceipe, seeAllItem.get("RefernceId"));
                        if (index != -1) {
                            seeAllReceipe.remove(index);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

                // This listener is attached to the plain node, not the ordered query. It fires on
                // the initial load and on every later change, and each time it rebuilds the whole
                // adapter.
                seeAllValueListener = mDatabase.child("Recipeprofile").addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A new Recipe_Model list is built from seeAllReceipe on each change.
                        mAdapter = new CategoryDetailAdapter(SeeAllActivity.this, get_Recipe_Items_List());
                        mSeeAllList.setAdapter(mAdapter);
                        mProgressLayout.setVisibility(View.GONE);
                        mSeeAllList.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            } else {
                // With nothing attached while offline, seeAllListener stays null and onDestroy
                // skips the removal.
                checkNetworkConnection();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }


    }

    /**
     * Pressing Yes hides the list and shows the progress layout again. Nothing reloads from here.
     */
    public void checkNetworkConnection() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("No Internet Connection");
        builder.setMessage("Make sure your device is connected to the internet.");
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mSeeAllList.setVisibility(View.GONE);
                mProgressLayout.setVisibility(View.VISIBLE);
            }
        });


        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

    }


    /**
     * Copies five fields per map into a Recipe_Model, in the same order as seeAllReceipe.
     * cookingtime takes TotalTimeHours and cooking takes TotalTimeMinutes. An empty map list gives
     * an empty result.
     */
    public List<Recipe_Model> get_Recipe_Items_List() {
        List<Recipe_Model> items = new ArrayList<>();
        if (seeAllReceipe.size() > 0) {

            Recipe_Model data_Recipe_item;
            for (int i = 0; i < seeAllReceipe.size(); i++) {
                data_Recipe_item = new Recipe_Model();
                data_Recipe_item.name = seeAllReceipe.get(i).get("Title");
                data_Recipe_item.image = seeAllReceipe.get(i).get("ImageUrl");
                data_Recipe_item.rate = seeAllReceipe.get(i).get("Rating");
                data_Recipe_item.cookingtime = seeAllReceipe.get(i).get("TotalTimeHours");
                data_Recipe_item.cooking = seeAllReceipe.get(i).get("TotalTimeMinutes");
                items.add(data_Recipe_item);

            }
        }

        return items;
    }


    /**
     * Returns an empty RESULT_OK intent to the caller and closes the screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
        return false;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen releases its listeners.
        if (seeAllListener != null) {
            // The query is rebuilt with the same orderID so that it matches the one the child
            // listener was added to.
            mDatabase.child("Recipeprofile").orderByChild(orderID).removeEventListener(seeAllListener);
            mDatabase.child("Recipeprofile").removeEventListener(seeAllValueListener);
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        // position indexes seeAllReceipe, which get_Recipe_Items_List mapped row for row. Each
        // field is passed as its own extra under request code 3.
        if (ConnectivityReceiver.isConnected()) {
            Intent i = new Intent(SeeAllActivity.this, DetailActivity.class);
            i.putExtra("Key_Recipe", seeAllReceipe.get(position).get("Title"));
            i.putExtra("Key_Recipe_Url", seeAllReceipe.get(position).get("ImageUrl"));
            i.putExtra("KEY_RECIPE_ID", seeAllReceipe.get(position).get("RefernceId"));
            i.putExtra("KEY_RECIPE_Rating", seeAllReceipe.get(position).get("Rating"));
            i.putExtra("CreatedBy", seeAllReceipe.get(position).get("CreatedBy"));
            i.putExtra("Description", seeAllReceipe.get(position).get("Description"));
            i.putExtra("userimage", seeAllReceipe.get(position).get("userimage"));
            i.putExtra("TotalTimeHours", seeAllReceipe.get(position).get("TotalTimeHours"));
            i.putExtra("TotalTimeMinutes", seeAllReceipe.get(position).get("TotalTimeMinutes"));
            i.putExtra("CookingTimeMinutes", seeAllReceipe.get(position).get("CookingTimeMinutes"));
            i.putExtra("CookingTimeHours", seeAllReceipe.get(position).get("CookingTimeHours"));
            i.putExtra("PreparationTimeHours", seeAllReceipe.get(position).get("PreparationTimeHours"));
            i.putExtra("PreparationTimeMinutes", seeAllReceipe.get(position).get("PreparationTimeMinutes"));
            startActivityForResult(i, 3);

        } else {
            checkNetworkConnection();
        }

    }
}
