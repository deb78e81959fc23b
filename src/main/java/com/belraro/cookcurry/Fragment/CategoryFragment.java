/*
 * Shows the categories stored under "Version_One/AvailableCategories" in Firebase as a
 * three-column grid of cards. onCreateView sets up the grid and the database reference, then
 * initFireBase attaches two listeners to that node. A child listener keeps categoryDetails in step
 * with the node, and a value listener turns the list into a new CategoryAdapter through
 * getCategoryItems and swaps the progress layout for the grid. A tapped card opens
 * CategoryDetailActivity with that category's name. When offline, initFireBase and onItemClick
 * show the same dialog instead, and onDestroyView detaches both listeners.
 */
package com.belraro.cookcurry.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belraro.cookcurry.Model.Recipe_Model;
import com.belraro.cookcurry.R;
import com.belraro.cookcurry.activity.CategoryDetailActivity;
import com.belraro.cookcurry.adapter.CategoryAdapter;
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

public class CategoryFragment extends Fragment implements CategoryAdapter.CategoryClickListener {
    /**
     * Replaced by a new instance on every value event, so this field always points at the adapter
     * the grid currently shows.
     */
    CategoryAdapter categoryAdapter;
    private GridLayoutManager lLayout;
    RecyclerView mCategoryRecipes;
    private DatabaseReference mDatabase;
    /**
     * Both listeners are kept so onDestroyView can remove them from the same node.
     */
    ChildEventListener categoryListener;
    ValueEventListener categoryValueListener;
    /**
     * Shown while data is loading or after the offline dialog is confirmed; hidden once data
     * arrives.
     */
    LinearLayout mProgressLayout;
    /**
     * Each entry holds the "Category" and "ImageURL" keys. getCategoryItems builds adapter items
     * in this same order, and onItemClick relies on that to look up a clicked position here.
     */
    List<HashMap<String, String>> categoryDetails = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_category, container, false);
        this.mCategoryRecipes = (RecyclerView) v.findViewById(R.id.recipe_Category);
        this.mProgressLayout = (LinearLayout) v.findViewById(R.id.progressLayout);
        this.lLayout = new GridLayoutManager(getActivity(), 3);
        // Tells the RecyclerView that changes to its items do not change its own size, so it can
        // skip re-measuring itself.
        this.mCategoryRecipes.setHasFixedSize(true);
        this.mCategoryRecipes.setLayoutManager(this.lLayout);
        // Every read in this fragment goes below the "Version_One" node.
        this.mDatabase = FirebaseDatabase.getInstance().getReference().child("Version_One");
        // A placeholder adapter until the first value event supplies data.
        this.categoryAdapter = new CategoryAdapter();
        this.categoryAdapter.setOnItemClickListener(this);
        initFireBase();
        return v;
    }

    public void initFireBase() {
        try {
            // Checked once per view: when offline no listener is attached, so nothing loads until
            // the view is created again.
            if (ConnectivityReceiver.isConnected()) {
                // The child listener fills categoryDetails, and the value listener below rebuilds
                // the adapter. Firebase delivers value events after the child events of the same
                // update, so the list is already complete when the adapter is rebuilt.
                // A recreated view starts from an empty list, so its listener adds each category once.
                this.categoryDetails.clear();
                // Firebase calls onChildAdded once for each existing child when the listener
                // attaches, and again for each child added later.
                this.categoryListener = this.mDatabase.child("AvailableCategories").addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                        // A category lacking its image or name is left out, here and on removal.
                        if (dataSnapshot.child("ImageURL").getValue() != null && dataSnapshot.child("Category").getValue() != null) {
                            HashMap<String, String> category_item = new HashMap<>();
                            category_item.put("Category", dataSnapshot.child("Category").getValue().toString());
                            category_item.put("ImageURL", dataSnapshot.child("ImageURL").getValue().toString());
                            CategoryFragment.this.categoryDetails.add(category_item);
                        }
                    }

                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey) {
                    }

                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.child("ImageURL").getValue() != null && dataSnapshot.child("Category").getValue() != null) {
                            HashMap<String, String> category_item = new HashMap<>();
                            category_item.put("Category", dataSnapshot.child("Category").getValue().toString());
                            category_item.put("ImageURL", dataSnapshot.child("ImageURL").getValue().toString());
                            // Found by category name: onChildChanged keeps no stored image URL up
                            // to date.
                            int Index = -1;
                            // Keeps the last match, so with duplicate names the later entry goes:
                            // for names [A, B, A], removing A removes index 2.
                            for (int i = 0; i < CategoryFragment.this.categoryDetails.size(); i++) {
                                if (CategoryFragment.this.categoryDetails.get(i).get("Category").equals(category_item.get("Category"))) Index = i;
                            }
                            if (Index != -1) {
                                CategoryFragment.this.categoryDetails.remove(Index);
                            }
                            // The value listener also fires for this removal and rebuilds the
                            // adapter from the shortened list.
                            CategoryFragment.this.categoryAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String previousChildKey) {
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
                // Fires once with the node's current data when attached, and again after every
                // later change under the node.
                this.categoryValueListener = this.mDatabase.child("AvailableCategories").addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Built from categoryDetails, not from dataSnapshot; an empty node yields
                        // an empty grid and still hides the progress layout.
                        CategoryFragment.this.categoryAdapter = new CategoryAdapter(CategoryFragment.this.getActivity(), CategoryFragment.this.getCategoryItems());
                        CategoryFragment.this.mCategoryRecipes.setAdapter(CategoryFragment.this.categoryAdapter);
                        CategoryFragment.this.mProgressLayout.setVisibility(View.GONE);
                        CategoryFragment.this.mCategoryRecipes.setVisibility(View.VISIBLE);
                    }

                    // Errors are ignored, leaving the views as they are.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
                // Skips the offline dialog below.
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("No Internet Connection");
            builder.setMessage("Make sure your device is connected to the internet.");
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming only swaps the grid for the progress layout; nothing is loaded
                    // again.
                    CategoryFragment.this.mCategoryRecipes.setVisibility(View.GONE);
                    CategoryFragment.this.mProgressLayout.setVisibility(View.VISIBLE);
                }
            });
            AlertDialog alertDialog = builder.create();
            // Tapping outside dismisses the dialog without changing either view.
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
        } catch (Exception E) {
            // The exception is swallowed: fillInStackTrace only resets its trace, and nothing is
            // logged or shown.
            E.fillInStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listeners fill this view, so they go with it; the next view attaches its own.
        if (this.categoryListener != null) {
            // A fresh reference to the same path works for removal, since Firebase matches the
            // listener by location.
            this.mDatabase.child("AvailableCategories").removeEventListener(this.categoryListener);
            this.mDatabase.child("AvailableCategories").removeEventListener(this.categoryValueListener);
        }
    }

    /**
     * Maps each entry to a Recipe_Model in list order, "Category" to name and "ImageURL" to image,
     * so grid position i matches categoryDetails index i.
     */
    public List<Recipe_Model> getCategoryItems() {
        List<Recipe_Model> data = new ArrayList<>();
        for (int i = 0; i < this.categoryDetails.size(); i++) {
            Recipe_Model recipe_Items = new Recipe_Model();
            recipe_Items.name = this.categoryDetails.get(i).get("Category");
            recipe_Items.image = this.categoryDetails.get(i).get("ImageURL");
            data.add(recipe_Items);
        }
        return data;
    }

    @Override
    public void onItemClick(int position, View v) {
        // Connectivity is checked again on every tap.
        if (ConnectivityReceiver.isConnected()) {
            Intent intent = new Intent(getActivity(), CategoryDetailActivity.class);
            // The position indexes categoryDetails directly: tapping the third card gives position
            // 2 and so categoryDetails.get(2).
            intent.putExtra("headerName", this.categoryDetails.get(position).get("Category"));
            startActivity(intent);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("No Internet Connection");
        builder.setMessage("Make sure your device is connected to the internet.");
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                CategoryFragment.this.mCategoryRecipes.setVisibility(View.GONE);
                CategoryFragment.this.mProgressLayout.setVisibility(View.VISIBLE);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }
}
