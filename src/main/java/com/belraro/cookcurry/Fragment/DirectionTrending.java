/*
 * Shows a recipe's preparation, cooking and total times together with its list of directions.
 * newInstance packs the times and the recipe id from the first detail map into arguments, onCreate
 * copies them into fields, and onCreateView formats the three time labels as HTML before calling
 * initFireBase. That method queries the "ReceipeDirection" children whose "RefRecipeID" equals the
 * recipe id, and each data change refills directions and shows a new DirectionAdapter built by
 * get_Data. Offline, checkNetworkConnection shows a dialog instead, and onDestroyView detaches the
 * listener.
 */
package com.belraro.cookcurry.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belraro.cookcurry.Model.Recipe_Model;
import com.belraro.cookcurry.R;
import com.belraro.cookcurry.adapter.DirectionAdapter;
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

public class DirectionTrending extends Fragment {
    DirectionAdapter directionAdapter;
    /**
     * Read from the "recipeId" argument; onDestroyView needs the same value to rebuild the query
     * it removes the listener from.
     */
    String keyReceipeId;
    private DatabaseReference mDatabase;
    ValueEventListener directionListener;
    LinearLayout mProgressLayout;
    LinearLayout mRecipeLayout;
    RecyclerView mDirectionList;
    /**
     * One direction text per matching child, in the order the query returns them.
     */
    ArrayList<String> directions = new ArrayList<>();
    /**
     * The six time fields hold strings as stored, such as "0" or "45", and are compared as text,
     * never parsed.
     */
    String PreparationTimeMinutes;
    String PreparationTimeHours;
    String CookingTimeMinutes;
    String CookingTimeHours;
    String totalTimeMinutes;
    String totalTimeHours;
    String Key_Recipes;

    /**
     * Only the first map in the list is read, so the list must hold at least one entry. Its
     * "recipeId" value becomes the id used to query the directions.
     */
    public static DirectionTrending newInstance(ArrayList<HashMap<String, String>> details) {
        DirectionTrending directionFragment = new DirectionTrending();
        Bundle bundle = new Bundle();
        bundle.putString("PreparationTimeHours", details.get(0).get("PreparationTimeHours"));
        bundle.putString("PreparationTimeMinutes", details.get(0).get("PreparationTimeMinutes"));
        bundle.putString("CookingTimeMinutes", details.get(0).get("CookingTimeMinutes"));
        bundle.putString("CookingTimeHours", details.get(0).get("CookingTimeHours"));
        bundle.putString("totalTimeMinutes", details.get(0).get("totalTimeMinutes"));
        bundle.putString("totalTimeHours", details.get(0).get("totalTimeHours"));
        bundle.putString("recipeId", details.get(0).get("recipeId"));
        directionFragment.setArguments(bundle);
        return directionFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by newInstance; getArguments() returns null otherwise, and
        // these calls would throw.
        this.keyReceipeId = getArguments().getString("recipeId");
        this.PreparationTimeHours = getArguments().getString("PreparationTimeHours");
        this.PreparationTimeMinutes = getArguments().getString("PreparationTimeMinutes");
        this.CookingTimeMinutes = getArguments().getString("CookingTimeMinutes");
        this.CookingTimeHours = getArguments().getString("CookingTimeHours");
        this.totalTimeMinutes = getArguments().getString("totalTimeMinutes");
        this.totalTimeHours = getArguments().getString("totalTimeHours");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragmentdirection, container, false);
        this.mProgressLayout = (LinearLayout) v.findViewById(R.id.progressLayout);
        this.mRecipeLayout = (LinearLayout) v.findViewById(R.id.mRecipeLayout);
        this.mDirectionList = (RecyclerView) v.findViewById(R.id.recipe_Category);
        TextView totalTime = (TextView) v.findViewById(R.id.totalTimehr);
        TextView prepTime = (TextView) v.findViewById(R.id.prepTime);
        TextView cookTime = (TextView) v.findViewById(R.id.cookTime);
        // Exact text match: hours "0" shows minutes only, minutes "0" shows hours only, otherwise
        // both. Hours "0" with minutes "45" gives " 45 min", and both "0" gives " 0 min". The
        // hours field must be non-null, and minutes must be too unless hours is "0".
        if (this.totalTimeHours.equals("0")) {
            totalTime.setText(Html.fromHtml(" " + this.totalTimeMinutes + " min"));
        } else if (this.totalTimeMinutes.equals("0")) {
            totalTime.setText(Html.fromHtml(" " + this.totalTimeHours + " hr"));
        } else {
            totalTime.setText(Html.fromHtml(" " + this.totalTimeHours + " hr" + this.totalTimeMinutes + " min"));
        }
        // Same three-way choice as the total time, with a grey bold label ahead of the value in
        // black.
        if (this.CookingTimeHours.equals("0")) {
            // In HTML text the \n characters count as whitespace, not line breaks; the font tags
            // alone set the label apart from the value.
            cookTime.setText(Html.fromHtml("<b><font color=\"#666666\">COOK TIME \n\n\n\n</font></b> <font color=\"#000000\">\n\n" + this.CookingTimeMinutes + " min</font>"));
        } else if (this.CookingTimeMinutes.equals("0")) {
            cookTime.setText(Html.fromHtml("<b><font color=\"#666666\">COOK TIME\n\n\n\n</font></b>  <font color=\"#000000\">" + this.CookingTimeHours + "hr</font>"));
        } else {
            cookTime.setText(Html.fromHtml("<b><font color=\"#666666\">COOK TIME\n\n\n\n</font></b> <font color=\"#000000\">" + this.CookingTimeHours + " hr</font> <font color=\"#000000\">" + this.CookingTimeMinutes + " min</font>"));
        }
        // Same three-way choice again for preparation time.
        if (this.PreparationTimeHours.equals("0")) {
            prepTime.setText(Html.fromHtml("<b><font color=\"#666666\">PREP TIME\n\n\n\n</font></b>  <font color=\"#000000\">" + this.PreparationTimeMinutes + " min</font>"));
        } else if (this.PreparationTimeMinutes.equals("0")) {
            prepTime.setText(Html.fromHtml("<b><font color=\"#666666\">PREP TIME\n\n\n\n</font></b>  <font color=\"#000000\">" + this.PreparationTimeHours + " hr</font>"));
        } else {
            prepTime.setText(Html.fromHtml("<b><font color=\"#666666\">PREP TIME\n\n\n\n</font></b> <font color=\"#000000\">" + this.PreparationTimeHours + " hr</font> <font color=\"#000000\">" + this.PreparationTimeMinutes + "min</font> "));
        }
        // Directions are listed top to bottom in one column.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        this.mDirectionList.setLayoutManager(layoutManager);
        this.mDatabase = FirebaseDatabase.getInstance().getReference().child("Version_One");
        // A placeholder adapter until the first data change supplies data.
        this.directionAdapter = new DirectionAdapter();
        initFireBase();
        return v;
    }

    /**
     * Wraps each direction string as the name of a Recipe_Model, keeping list order; no directions
     * give an empty list.
     */
    public List<Recipe_Model> get_Data() {
        List<Recipe_Model> data = new ArrayList<>();
        if (this.directions.size() > 0) {
            for (int i = 0; i < this.directions.size(); i++) {
                Recipe_Model direction_Item = new Recipe_Model();
                direction_Item.name = this.directions.get(i);
                data.add(direction_Item);
            }
        }
        return data;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener fills this view, so it goes with it; the next view attaches its own.
        if (this.directionListener != null) {
            // Rebuilds the same path, ordering and equalTo value used when attaching, since
            // Firebase matches a listener to its query for removal.
            this.mDatabase.child("ReceipeDirection").orderByChild("RefRecipeID").equalTo(this.keyReceipeId).removeEventListener(this.directionListener);
        }
    }

    public void initFireBase() {
        try {
            if (ConnectivityReceiver.isConnected()) {
                // Every match has the same RefRecipeID, so Firebase sorts the ties by key and
                // getChildren() yields the directions in key order.
                Query directionQuery = this.mDatabase.child("ReceipeDirection").orderByChild("RefRecipeID").equalTo(this.keyReceipeId);
                // Fires once with the current matches and again whenever any of them changes.
                this.directionListener = directionQuery.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Cleared on every data change, so the list holds only the latest
                        // snapshot.
                        if (DirectionTrending.this.directions.size() > 0) {
                            DirectionTrending.this.directions.clear();
                        }
                        for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                            // Every matching child needs a "Directions" value: getValue() returns
                            // null when it is absent, and toString on it throws inside this
                            // callback, outside initFireBase's try block.
                            DirectionTrending.this.directions.add(postSnapshot.child("Directions").getValue().toString());
                        }
                        // A new adapter on every change, replacing the placeholder from
                        // onCreateView.
                        DirectionTrending.this.directionAdapter = new DirectionAdapter(DirectionTrending.this.get_Data());
                        DirectionTrending.this.mDirectionList.setAdapter(DirectionTrending.this.directionAdapter);
                        DirectionTrending.this.mDirectionList.setVisibility(View.VISIBLE);
                        // Once data arrives, the list is shown and the progress layout is hidden.
                        DirectionTrending.this.mProgressLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
                return;
            }
            // Offline: no listener is attached, so directionListener stays null and onDestroyView
            // skips removal.
            checkNetworkConnection();
        } catch (Exception E) {
            // The exception is swallowed: fillInStackTrace only resets its trace, and nothing is
            // logged or shown.
            E.fillInStackTrace();
        }
    }

    /**
     * Unlike the other offline handlers, confirming hides the whole recipe layout, time labels
     * included, not just the list.
     */
    public void checkNetworkConnection() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("No Internet Connection");
        builder.setMessage("Make sure your device is connected to the internet.");
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DirectionTrending.this.mRecipeLayout.setVisibility(View.GONE);
                DirectionTrending.this.mProgressLayout.setVisibility(View.VISIBLE);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }
}
