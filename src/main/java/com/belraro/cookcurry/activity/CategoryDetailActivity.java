/*
 * Lists the recipes linked to the category named by the "headerName" extra, reading Firebase under
 * Version_One in two stages. A value listener on RecipeCategories, filtered by Category, collects
 * RefRecipeID values into linkedRecipeIds, and each time it fires, initFireBase replaces a child
 * listener and a value listener on Recipeprofile. The child listener copies complete, linked
 * profiles into receipeCategorys as string maps. The value listener turns that list into
 * Recipe_Model rows for a new CategoryDetailAdapter and shows either the list or the empty text. A
 * tapped row's map goes to DetailActivity as extras, and onDestroy removes the listeners.
 */
package com.belraro.cookcurry.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Row taps from CategoryDetailAdapter arrive through onItemClick with the row position.
 */
public class CategoryDetailActivity extends BaseActivity implements CategoryDetailAdapter.Recipe_Category_Click_Listener {
    RecyclerView mCategoryDetailList;
    RelativeLayout mCategoryLayout;
    LinearLayout mProgressLayout;
    TextView mNoCategoryText;
    CategoryDetailAdapter mCategoryAdapter;
    /**
     * One map per listed recipe, keyed by "Title", "ImageUrl", "Rating", "RefernceId",
     * "CreatedBy", "Description", "userimage" and the time fields; position i here is adapter row
     * i, which onItemClick relies on.
     */
    List<HashMap<String, String>> receipeCategorys = new ArrayList<HashMap<String, String>>();
    private DatabaseReference mDatabase;
    String categoryName;
    /**
     * RefRecipeID values of the RecipeCategories entries whose Category equals categoryName, in
     * the order read; nothing removes duplicates.
     */
    ArrayList<String> linkedRecipeIds = new ArrayList<String>();
    /**
     * The three listener fields are kept so that a later initFireBase run and onDestroy can
     * unregister them.
     */
    ValueEventListener linkListener;
    ChildEventListener recipeListener;
    ValueEventListener recipeValueListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        // Without extras, categoryName stays null, and that null is used both as the title and as
        // the equalTo value of the link query.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
            categoryName = extras.getString("headerName");


        // Every path this screen reads lies under the Version_One node.
        mDatabase = FirebaseDatabase.getInstance().getReference().child("Version_One");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(categoryName);

        mCategoryDetailList = (RecyclerView) findViewById(R.id.list_Category);
        mCategoryLayout = (RelativeLayout) findViewById(R.id.categoryLayout);
        mProgressLayout = (LinearLayout) findViewById(R.id.progressLayout);
        mNoCategoryText = (TextView) findViewById(R.id.text_No_Category);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        mCategoryDetailList.setLayoutManager(layoutManager2);
        // This first adapter holds no data and is never set on the RecyclerView; the Recipeprofile
        // value listener builds and attaches the one actually shown.
        mCategoryAdapter = new CategoryDetailAdapter();
        mCategoryAdapter.setOnItemClickListener(this);
        // Nothing is displayed until the Recipeprofile value listener registered by initFireBase
        // has fired once.
        initArrayDataBase();
    }

    /**
     * Stage one. It fills linkedRecipeIds, then starts stage two, which filters against that
     * list.
     */
    public void initArrayDataBase() {
        try {
            // Each RecipeCategories child whose Category equals categoryName links one recipe
            // through its RefRecipeID; a category with no such child gives an empty
            // linkedRecipeIds and later the empty text.
            Query linkQuery = mDatabase.child("RecipeCategories").orderByChild("Category").equalTo(categoryName);
            linkListener = linkQuery.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Cleared first, so the list holds the links as they now stand.
                    linkedRecipeIds.clear();
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        linkedRecipeIds.add(postSnapshot.child("RefRecipeID").getValue().toString());
                    }
                    // This must run only after the IDs are collected, because onChildAdded drops
                    // any record whose ID is not yet in linkedRecipeIds.
                    initFireBase();

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }

            });
        } catch (Exception ex) {
            ex.fillInStackTrace();
        }
    }


    public void initFireBase() {
        // When offline, no Recipeprofile listener is added and the dialog is shown; loading then
        // waits for the link listener to fire again.
        if (ConnectivityReceiver.isConnected()) {
            try {
                // The query only orders by RefRecipeID; the filtering to linked recipes happens in
                // onChildAdded, so every profile under Recipeprofile is delivered and checked.
                Query recipeQuery = mDatabase.child("Recipeprofile").orderByChild("RefRecipeID"); 
                // A run after the links change replaces the listeners of the run before and
                // rebuilds the list from the start, so each recipe is listed once.
                if (recipeListener != null) {
                    // Removal is done on a newly built Query with the same path and ordering as
                    // the one the listener was added to.
                    recipeQuery.removeEventListener(recipeListener);
                    mDatabase.child("Recipeprofile").removeEventListener(recipeValueListener);
                }
                // A fresh child listener reports every existing profile through onChildAdded
                // again, so the old rows must go first.
                receipeCategorys.clear();
                recipeListener = recipeQuery.addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        // Profiles that RecipeProfile.isComplete rejects are dropped before any
                        // field is read.
                        if (!RecipeProfile.isComplete(dataSnapshot)) {
                            return;
                        }
                        // Only profiles whose RefRecipeID was collected in stage one are kept; the
                        // check is a linear search of linkedRecipeIds.
                        if (linkedRecipeIds.contains(dataSnapshot.child("RefRecipeID").getValue().toString())) {
                            // The profile's "ImageURL" is stored under "ImageUrl" and its
                            // "RefRecipeID" under "RefernceId"; get_Recipe_Items_List and
                            // onItemClick read these keys.
                            HashMap<String, String> categoryItem = new HashMap<String, String>();
                            categoryItem.put("ImageUrl", dataSnapshot.child("ImageURL").getValue().toString());
                            categoryItem.put("Title", dataSnapshot.child("Title").getValue().toString());
                            categoryItem.put("Rating", dataSnapshot.child("Rating").getValue().toString());
                            categoryItem.put("CreatedTime", dataSnapshot.child("CreatedTime").getValue().toString());
                            categoryItem.put("CreatedBy", dataSnapshot.child("CreatedBy").getValue().toString());
                            categoryItem.put("RefernceId", dataSnapshot.child("RefRecipeID").getValue().toString());
                            categoryItem.put("Description", dataSnapshot.child("Description").getValue().toString());
                            categoryItem.put("userimage", dataSnapshot.child("userimage").getValue().toString());

                            categoryItem.put("TotalTimeHours", dataSnapshot.child("TotalTimeHours").getValue().toString());
                            categoryItem.put("TotalTimeMinutes", dataSnapshot.child("TotalTimeMinutes").getValue().toString());
                            categoryItem.put("CookingTimeMinutes", dataSnapshot.child("CookingTimeMinutes").getValue().toString());
                            categoryItem.put("CookingTimeHours", dataSnapshot.child("CookingTimeHours").getValue().toString());
                            categoryItem.put("PreparationTimeHours", dataSnapshot.child("PreparationTimeHours").getValue().toString());
                            categoryItem.put("PreparationTimeMinutes", dataSnapshot.child("PreparationTimeMinutes").getValue().toString());

                            // Inserting at index 0 lists each new profile above those read before
                            // it, so rows appear in the reverse of the query's RefRecipeID order;
                            // the adapter is rebuilt later by the value listener, not here.
                            receipeCategorys.add(0,categoryItem);

                        }

                    }

                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                    }

                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) {
                        // A removed profile passes the same two checks as an added one, being
                        // complete and linked, before its row is looked for.
                        if (!RecipeProfile.isComplete(dataSnapshot)) {
                            return;
                        }
                        if (linkedRecipeIds.contains(dataSnapshot.child("RefRecipeID").getValue().toString())) {
                            // Of this rebuilt map, only the "RefernceId" entry is used, as the key
                            // for finding the listed row.
                            HashMap<String, String> categoryItem = new HashMap<String, String>();
                            categoryItem.put("ImageUrl", dataSnapshot.child("ImageURL").getValue().toString());
                            categoryItem.put("Title", dataSnapshot.child("Title").getValue().toString());
                            categoryItem.put("Rating", dataSnapshot.child("Rating").getValue().toString());
                            categoryItem.put("CreatedTime", dataSnapshot.child("CreatedTime").getValue().toString());
                            categoryItem.put("CreatedBy", dataSnapshot.child("CreatedBy").getValue().toString());
                            categoryItem.put("RefernceId", dataSnapshot.child("RefRecipeID").getValue().toString());
                            categoryItem.put("Description", dataSnapshot.child("Description").getValue().toString());
                            categoryItem.put("userimage", dataSnapshot.child("userimage").getValue().toString());

                            categoryItem.put("TotalTimeHours", dataSnapshot.child("TotalTimeHours").getValue().toString());
                            categoryItem.put("TotalTimeMinutes", dataSnapshot.child("TotalTimeMinutes").getValue().toString());
                            categoryItem.put("CookingTimeMinutes", dataSnapshot.child("CookingTimeMinutes").getValue().toString());
                            categoryItem.put("CookingTimeHours", dataSnapshot.child("CookingTimeHours").getValue().toString());
                            categoryItem.put("PreparationTimeHours", dataSnapshot.child("PreparationTimeHours").getValue().toString());
                            categoryItem.put("PreparationTimeMinutes", dataSnapshot.child("PreparationTimeMinutes").getValue().toString());

                            int position = RecipeProfile.indexOf(receipeCategorys, categoryItem.get("RefernceId"));
                            // A result of -1 means no listed row has this RefernceId, and the list
                            // is left unchanged.
                            if (position != -1) {
                                receipeCategorys.remove(position);
                                mCategoryAdapter.notifyDataSetChanged();
                            }
                        }

                    }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
                // This listener fires on any change under Recipeprofile and redraws from
                // receipeCategorys as the child listener has left it at that moment.
                recipeValueListener = mDatabase.child("Recipeprofile").addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Each event builds a new adapter from a fresh Recipe_Model list instead
                        // of updating the current one; an empty list shows the empty text.
                        if (receipeCategorys.size() > 0) {
                            mCategoryAdapter = new CategoryDetailAdapter(CategoryDetailActivity.this, get_Recipe_Items_List());
                            mCategoryDetailList.setAdapter(mCategoryAdapter);
                            mNoCategoryText.setVisibility(View.GONE);
                            mCategoryDetailList.setVisibility(View.VISIBLE);
                        } else {
                            mNoCategoryText.setVisibility(View.VISIBLE);
                            mCategoryDetailList.setVisibility(View.GONE);
                        }
                        // In both cases the progress layout gives way to the content layout.
                        mCategoryLayout.setVisibility(View.VISIBLE);
                        mProgressLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

            } catch (Exception ex) {

                ex.fillInStackTrace();
            }
        } else {
            // The offline branch only shows the dialog; receipeCategorys and the current listeners
            // are left as they are.
            checkNetworkConnection();

        }
    }
    /**
     * The OK button only hides the content and shows the progress layout; it does not start
     * loading again.
     */
    public void checkNetworkConnection() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CategoryDetailActivity.this);
        builder.setTitle("No Internet Connection");
        builder.setMessage("Make sure your device is connected to the internet.");
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mCategoryLayout.setVisibility(View.GONE);
                mProgressLayout.setVisibility(View.VISIBLE);
            }
        });

        AlertDialog alertDialog = builder.create();
        // Touching outside the dialog dismisses it without running the OK handler, so the layouts
        // are left unchanged.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Builds one Recipe_Model per map, in the same order, so adapter row i matches
     * receipeCategorys entry i; an empty list gives an empty result.
     */
    public List<Recipe_Model> get_Recipe_Items_List() {
        List<Recipe_Model> items = new ArrayList<Recipe_Model>();
        if (receipeCategorys.size()>0) {
            for (int i = 0; i < receipeCategorys.size(); i++){
                Recipe_Model data_Recipe_item = new Recipe_Model();
                data_Recipe_item.name = receipeCategorys.get(i).get("Title");
                data_Recipe_item.image = receipeCategorys.get(i).get("ImageUrl");
                data_Recipe_item.rate = receipeCategorys.get(i).get("Rating");
                // TotalTimeHours goes into cookingtime and TotalTimeMinutes into cooking; for
                // example, "1" and "30" give cookingtime "1" and cooking "30".
                data_Recipe_item.cookingtime = receipeCategorys.get(i).get("TotalTimeHours");
                data_Recipe_item.cooking = receipeCategorys.get(i).get("TotalTimeMinutes");
                items.add(data_Recipe_item);
            }
        }
        return items;
    }

    @Override
    public void onItemClick(int position, View v) {
        // The position indexes receipeCategorys directly; when offline, no screen is opened and
        // the dialog is shown instead.
        if(ConnectivityReceiver.isConnected()) {
        Intent i = new Intent(CategoryDetailActivity.this, DetailActivity.class);
        // These extra keys are the ones DetailActivity reads in its onCreate; renaming one here
        // means renaming it there too.
        i.putExtra("Key_Recipe", receipeCategorys.get(position).get("Title"));
        i.putExtra("Key_Recipe_Url", receipeCategorys.get(position).get("ImageUrl"));
        i.putExtra("KEY_RECIPE_ID",receipeCategorys.get(position).get("RefernceId"));
        i.putExtra("KEY_RECIPE_Rating",receipeCategorys.get(position).get("Rating"));
            i.putExtra("CreatedBy",receipeCategorys.get(position).get("CreatedBy"));
            i.putExtra("Description",receipeCategorys.get(position).get("Description"));
            i.putExtra("userimage",receipeCategorys.get(position).get("userimage"));

            i.putExtra("TotalTimeHours",receipeCategorys.get(position).get("TotalTimeHours"));
            i.putExtra("TotalTimeMinutes",receipeCategorys.get(position).get("TotalTimeMinutes"));
            i.putExtra("CookingTimeMinutes",receipeCategorys.get(position).get("CookingTimeMinutes"));
            i.putExtra("CookingTimeHours",receipeCategorys.get(position).get("CookingTimeHours"));
            i.putExtra("PreparationTimeHours",receipeCategorys.get(position).get("PreparationTimeHours"));
            i.putExtra("PreparationTimeMinutes",receipeCategorys.get(position).get("PreparationTimeMinutes"));
        startActivityForResult(i, 3);
        }else{
        checkNetworkConnection();
    }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returns RESULT_OK with an empty Intent before finishing; the false return does not undo
        // the finish already requested.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
        return false;
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        // The result is set before super.onBackPressed, which finishes the activity, so it reaches
        // the caller.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen releases its listeners.
        mDatabase.child("RecipeCategories").orderByChild("Category").equalTo(categoryName).removeEventListener(linkListener);
        // recipeListener is null when initFireBase never added listeners, for example when the
        // device was offline; then only the link listener is removed.
        if (recipeListener != null) {
            mDatabase.child("Recipeprofile").orderByChild("RefRecipeID").removeEventListener(recipeListener);
            mDatabase.child("Recipeprofile").removeEventListener(recipeValueListener);
        }
    }
}
