/*
 * Lists a recipe's ingredients with their quantities. newInstance stores the recipe id as an
 * argument, onCreate reads it back, and onCreateView sets up a vertical list before calling
 * initFireBase. That method queries the "Recipeingredients" children whose "RefRecipeID" equals
 * the id, and each data change refills ingredients and shows a new IngredientAdapter built by
 * getIngredientItems. Offline, checkNetworkConnection shows a dialog instead, and onDestroyView
 * detaches the listener.
 */
package com.belraro.cookcurry.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belraro.cookcurry.Model.Recipe_Model;
import com.belraro.cookcurry.R;
import com.belraro.cookcurry.adapter.IngredientAdapter;
import com.belraro.cookcurry.provider.ConnectivityReceiver;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IngredientTrending extends Fragment {
    IngredientAdapter ingredientAdapter;
    /**
     * Read from the "keyReceipeID" argument; onDestroyView needs the same value to rebuild the
     * query it removes the listener from.
     */
    String keyReceipeId;
    private DatabaseReference mDatabase;
    ValueEventListener ingredientListener;
    LinearLayout mProgressLayout;
    RecyclerView mIngredientList;
    /**
     * Each map holds the "Quantity" and "Ingredients" keys, in query order.
     */
    List<HashMap<String, String>> ingredients = new ArrayList<>();

    public static IngredientTrending newInstance(String receipeId) {
        IngredientTrending ingredientFragment = new IngredientTrending();
        Bundle bundle = new Bundle();
        // The key must match the one onCreate reads.
        bundle.putString("keyReceipeID", receipeId);
        ingredientFragment.setArguments(bundle);
        return ingredientFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by newInstance; getArguments() returns null otherwise, and
        // this call would throw.
        this.keyReceipeId = getArguments().getString("keyReceipeID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ingredient, container, false);
        this.mProgressLayout = (LinearLayout) v.findViewById(R.id.progressLayout);
        this.mIngredientList = (RecyclerView) v.findViewById(R.id.recipe_Category);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        this.mIngredientList.setNestedScrollingEnabled(true);
        this.mIngredientList.setLayoutManager(layoutManager);
        this.mDatabase = FirebaseDatabase.getInstance().getReference().child("Version_One");
        this.ingredientAdapter = new IngredientAdapter();
        initFireBase();
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener fills this view, so it goes with it; the next view attaches its own.
        if (this.ingredientListener != null) {
            // Rebuilds the same path, ordering and equalTo value used when attaching, since
            // Firebase matches a listener to its query for removal.
            this.mDatabase.child("Recipeingredients").orderByChild("RefRecipeID").equalTo(this.keyReceipeId).removeEventListener(this.ingredientListener);
        }
    }

    /**
     * Maps "Ingredients" to name and "Quantity" to cooking: {Ingredients: "Onion", Quantity: "2"}
     * becomes name "Onion", cooking "2". No ingredients give an empty list.
     */
    public List<Recipe_Model> getIngredientItems() {
        List<Recipe_Model> items = new ArrayList<>();
        if (this.ingredients.size() > 0) {
            for (int i = 0; i < this.ingredients.size(); i++) {
                Recipe_Model ingredient_Detail = new Recipe_Model();
                ingredient_Detail.name = this.ingredients.get(i).get("Ingredients");
                ingredient_Detail.cooking = this.ingredients.get(i).get("Quantity");
                items.add(ingredient_Detail);
            }
        }
        return items;
    }

    public void initFireBase() {
        try {
            if (ConnectivityReceiver.isConnected()) {
                // Every match has the same RefRecipeID, so Firebase sorts the ties by key, and
                // that key order is the order the list shows.
                Query ingredientQuery = this.mDatabase.child("Recipeingredients").orderByChild("RefRecipeID").equalTo(this.keyReceipeId);
                this.ingredientListener = ingredientQuery.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Cleared on every data change, so the list holds only the latest
                        // snapshot.
                        if (IngredientTrending.this.ingredients.size() > 0) {
                            IngredientTrending.this.ingredients.clear();
                        }
                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            // Made for every child, but only added when both fields are present.
                            HashMap<String, String> mHashMap = new HashMap<>();
                            // An ingredient lacking its quantity or name is left out.
                            if (postSnapshot.child("Quantity").getValue() != null && postSnapshot.child("Ingredients").getValue() != null) {
                                mHashMap.put("Quantity", postSnapshot.child("Quantity").getValue().toString());
                                mHashMap.put("Ingredients", postSnapshot.child("Ingredients").getValue().toString());
                                IngredientTrending.this.ingredients.add(mHashMap);
                            }
                        }
                        // A new adapter on every change, replacing the placeholder from
                        // onCreateView.
                        IngredientTrending.this.ingredientAdapter = new IngredientAdapter(IngredientTrending.this.getIngredientItems());
                        IngredientTrending.this.mIngredientList.setAdapter(IngredientTrending.this.ingredientAdapter);
                        IngredientTrending.this.mIngredientList.setVisibility(View.VISIBLE);
                        IngredientTrending.this.mProgressLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
                return;
            }
            // Offline: no listener is attached, so ingredientListener stays null and onDestroyView
            // skips removal.
            checkNetworkConnection();
        } catch (Exception E) {
            // The exception is swallowed: fillInStackTrace only resets its trace, and nothing is
            // logged or shown.
            E.fillInStackTrace();
        }
    }

    public void checkNetworkConnection() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("No Internet Connection");
        builder.setMessage("Make sure your device is connected to the internet.");
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming only swaps the list for the progress layout; nothing is loaded again.
                IngredientTrending.this.mIngredientList.setVisibility(View.GONE);
                IngredientTrending.this.mProgressLayout.setVisibility(View.VISIBLE);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }
}
