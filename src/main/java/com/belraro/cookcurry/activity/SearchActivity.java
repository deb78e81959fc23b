/*
 * Lists recipes from the Firebase Realtime Database and runs text searches through a pair of
 * request and response nodes. When online, onCreate loads each complete recipe under
 * Version_One/Recipeprofile into seeallitem through a child listener. A value listener on the same
 * node then rebuilds the adapter. Each text change writes a request under search/request/<key>,
 * and listenForResponse refills seeallitem from the hits under search/response/<key> and rebuilds
 * the adapter again. Taps read seeallitem by position to open DetailActivity, and onDestroy
 * detaches the listeners and deletes the last response.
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
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belraro.cookcurry.Model.RecipeProfile;
import com.belraro.cookcurry.Model.singlecourseDataModel;
import com.belraro.cookcurry.R;
import com.belraro.cookcurry.adapter.SearchAdapter;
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
import java.util.Map;

/**
 * Implements SearchAdapter.ClickListener so that taps on a result row reach onItemClick.
 */
public class SearchActivity extends BaseActivity implements SearchAdapter.ClickListener {

    /**
     * Replaced by a new adapter on each initadapter call. The instance built in onCreate is only
     * the one registered for clicks there.
     */
    SearchAdapter searchAdapter;
    EditText searchViewone;
    /**
     * Holds the value returned by filter on the latest text change.
     */
    List<singlecourseDataModel> filteredModelList;
    RecyclerView mRecyclerView;
    LinearLayout mProgressLayout;
    DatabaseReference searchref;
    /**
     * Shared result list for the whole screen. The initial load prepends recipes to it, and each
     * search response clears it and refills it. onItemClick indexes it, so it must match what the
     * adapter shows.
     */
    ArrayList<singlecourseDataModel> seeallitem;
    // Set from the start, so a search typed after opening offline can be posted.
    DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
    /**
     * Body of the latest search request, rebuilt on every call to filter.
     */
    Map<String, Object> taskMap;
    /**
     * Push key of the latest request, written by filter and read by listenForResponse.
     */
    String key;
    ArrayList<String> test;
    /**
     * Read from the launching intent, with value defaulting to 1 when the extra is absent.
     */
    int value;
    ChildEventListener recipeListener;
    ValueEventListener recipeValueListener;
    /**
     * Listener on search/response/<responseKey>. At most one is attached at a time.
     */
    ValueEventListener responseListener;
    /**
     * Key whose response is being listened for. It catches up with key only at the end of
     * listenForResponse.
     */
    String responseKey;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        seeallitem = new ArrayList<>();
        searchViewone = (EditText) findViewById(R.id.searchView);

        mRecyclerView = (RecyclerView) findViewById(R.id.ingredient_Details);
        mProgressLayout = (LinearLayout) findViewById(R.id.progressLayout);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        searchAdapter = new SearchAdapter();
        searchAdapter.setOnItemClickListener(this);
        Intent intent = getIntent();
        // getIntent normally returns an Intent, but the check keeps test and value at their
        // defaults otherwise.
        if (intent != null) {

            test = intent.getStringArrayListExtra("test");
            value = intent.getIntExtra("value", 1);

        }

        // Starts the initial load. When offline it only shows the dialog and attaches nothing.
        initfirebase();

        // Returning true consumes the keyboard's search action, so it triggers no default
        // handling. Searching is driven by text changes instead.
        searchViewone.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return true;
                }

                return false;
            }
        });
        searchViewone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Each keystroke while online posts a new search request. Each keystroke while
                // offline opens another dialog.
                if (ConnectivityReceiver.isConnected()) {
                    // filter returns a new empty list. The visible results are changed by the
                    // response listener, not by this assignment.
                    filteredModelList = filter(seeallitem, String.valueOf(charSequence));

                    if (filteredModelList.size() > 0) {
                        searchAdapter.setFilter(filteredModelList);
                    }
                } else {
                    checkNetworkConnection();
                }
            }


            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Any scroll state change, including the start of a drag, closes the keyboard.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hideSoftKeyboard(SearchActivity.this);
            }
        });

    }


    //===============================filter funtion======================================
    // Posts a search request to the database and listens for its response
    private List<singlecourseDataModel> filter(List<singlecourseDataModel> models, String query) {
        // The push key is unique per request and pairs search/request/<key> with
        // search/response/<key>. It must be set before listenForResponse runs, which listens on the
        // same key.
        key = ref.push().getKey();

        // The request names an index, a type path and a query. For example, typing dal sends the
        // query *dal*.
        taskMap = new HashMap<String, Object>();
        taskMap.put("index", "firebase");
        taskMap.put("type", "Version_One/Recipeprofile");
        taskMap.put("query", "*" + query + "*");
        // The write is not awaited. The response listener is attached right after, whether or not
        // the write has reached the server.
        ref.child("search/request").child(key).updateChildren(taskMap);
        // Results come back asynchronously through listenForResponse, not through this method's return
        // value.
        listenForResponse();
        // This local list shadows the field of the same name and is always empty when returned.
        List<singlecourseDataModel> filteredModelList = new ArrayList<>();

        return filteredModelList;
    }

    /**
     * getCurrentFocus can return null when no view has focus, which would throw here. Every
     * exception is caught, and fillInStackTrace only records the trace, so the call silently does
     * nothing.
     */
    public static void hideSoftKeyboard(Activity activity) {
        try {

            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.fillInStackTrace();
        }

    }


    // Adapter click event
    @Override
    public void onItemClick(int position, View v) {

        // position indexes seeallitem, the list passed to the adapter in initadapter. Each recipe
        // field travels to DetailActivity as its own string extra under request code 3.
        if (ConnectivityReceiver.isConnected()) {
            Intent i = new Intent(SearchActivity.this, DetailActivity.class);
            i.putExtra("Key_Recipe", (seeallitem.get(position).name));
            i.putExtra("Key_Recipe_Url", (seeallitem.get(position).image));
            i.putExtra("KEY_RECIPE_ID", (seeallitem.get(position).recipeId));
            i.putExtra("KEY_RECIPE_Rating", (seeallitem.get(position).rating));
            i.putExtra("CreatedBy", (seeallitem.get(position).chefName));
            i.putExtra("Description", (seeallitem.get(position).description));
            i.putExtra("TotalTimeHours", (seeallitem.get(position).totalTimeHours));
            i.putExtra("TotalTimeMinutes", (seeallitem.get(position).totalTimeMinutes));
            i.putExtra("CookingTimeMinutes", (seeallitem.get(position).CookingTimeMinutes));
            i.putExtra("CookingTimeHours", (seeallitem.get(position).CookingTimeHours));
            i.putExtra("PreparationTimeHours", (seeallitem.get(position).PreparationTimeHours));
            i.putExtra("PreparationTimeMinutes", (seeallitem.get(position).PreparationTimeMinutes));
            i.putExtra("userimage", (seeallitem.get(position).userImage));
            startActivityForResult(i, 3);

        } else {
            checkNetworkConnection();
        }

    }


//=========================================InitFirebace===========================================


    public void initfirebase() {

        // Nothing is loaded or retried when offline, and recipeListener then stays null, so
        // onDestroy skips its removal.
        if (ConnectivityReceiver.isConnected()) {
            try {
                searchref = FirebaseDatabase.getInstance().getReference().child("Version_One");

                // The same path is rebuilt in onDestroy to detach both listeners. Firebase matches
                // listeners by location, so a fresh reference works.
                Query recipeQuery = searchref.child("Recipeprofile");
                recipeListener = recipeQuery.addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {

                        // Incomplete recipes are skipped before the getValue().toString() reads
                        // below.
                        if (!RecipeProfile.isComplete(dataSnapshot)) {
                            return;
                        }
                        // Inserting at index 0 reverses delivery order, so the last recipe
                        // delivered is shown first.
                        seeallitem.add(0, new singlecourseDataModel(

                                dataSnapshot.child("Title").getValue().toString(),
                                dataSnapshot.child("ImageURL").getValue().toString(),
                                dataSnapshot.child("CreatedBy").getValue().toString(),
                                dataSnapshot.child("Rating").getValue().toString(),
                                dataSnapshot.child("Description").getValue().toString(),
                                dataSnapshot.child("RefRecipeID").getValue().toString(),
                                dataSnapshot.child("userimage").getValue().toString(),
                                dataSnapshot.child("PreparationTimeHours").getValue().toString(),
                                dataSnapshot.child("PreparationTimeMinutes").getValue().toString(),
                                dataSnapshot.child("CookingTimeHours").getValue().toString(),
                                dataSnapshot.child("CookingTimeMinutes").getValue().toString(),
                                dataSnapshot.child("TotalTimeHours").getValue().toString(),
                                dataSnapshot.child("TotalTimeMinutes").getValue().toString()


                        ));

                    }

                    // Edits, moves and removals are not reflected in seeallitem.
                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                    }

                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) {

                    }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

                // Firebase delivers a value event after the child events for the same data. So on
                // the first call, seeallitem already holds the initial recipes. Later changes to
                // the node rebuild the adapter over whatever seeallitem holds, which may be search
                // results.
                recipeValueListener = recipeQuery.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        initadapter();
                        // The progress layout is hidden only once data arrives, so it stays up
                        // while offline.
                        mProgressLayout.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        } else {
            checkNetworkConnection();
        }

    }


    /**
     * The Yes button and a tap outside both just dismiss the dialog. Nothing is retried.
     */
    public void checkNetworkConnection() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("No Internet Connection");
        builder.setMessage("Make sure your device is connected to the internet.");
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


            }
        });


        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

    }


    /**
     * Hands an empty RESULT_OK intent back to the caller of startActivityForResult.
     */
    @Override
    public void onBackPressed() {
        hideSoftKeyboard(this);
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the screen releases its listeners, and the response that the last one heard.
        if (recipeListener != null) {
            searchref.child("Recipeprofile").removeEventListener(recipeListener);
            searchref.child("Recipeprofile").removeEventListener(recipeValueListener);
        }
        if (responseListener != null) {
            // Deleting the response node frees the server data for the last search made on this
            // screen.
            ref.child("search/response").child(responseKey).removeEventListener(responseListener);
            ref.child("search/response").child(responseKey).removeValue();
        }
    }

    /**
     * Closes the screen with the same RESULT_OK result as the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        hideSoftKeyboard(this);
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        finish();
        return false;
    }


    /**
     * Relies on key having been set by filter. Any exception, including one from the database
     * calls, is swallowed.
     */
    public void listenForResponse() {
        try {
            if (ConnectivityReceiver.isConnected()) {

                // Only the latest request's response is listened for, so a late answer to an
                // earlier request can't replace its results.
                if (responseListener != null) {
                    ref.child("search/response").child(responseKey).removeEventListener(responseListener);
                }
                // A value listener fires at once with the current data, which may not exist yet.
                // In that case there are no hits, seeallitem is cleared, and an empty list is
                // shown until the server writes the response.
                responseListener = ref.child("search/response").child(key).addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Cleared first so the list holds only the latest response. A hit lacking
                        // a field is left out.
                        seeallitem.clear();
                        try {


                            // Each hit is expected to carry the recipe fields under _source.
                            for (DataSnapshot snapshot : dataSnapshot.child("hits").getChildren()) {
                                if (!RecipeProfile.isComplete(snapshot.child("_source"))) {
                                    continue;
                                }

                                // Hits are appended in response order, unlike the initial load,
                                // which prepends.
                                seeallitem.add(new singlecourseDataModel(
                                        snapshot.child("_source").child("Title").getValue().toString(),
                                        snapshot.child("_source").child("ImageURL").getValue().toString(),
                                        snapshot.child("_source").child("CreatedBy").getValue().toString(),
                                        snapshot.child("_source").child("Rating").getValue().toString(),
                                        snapshot.child("_source").child("Description").getValue().toString(),
                                        snapshot.child("_source").child("RefRecipeID").getValue().toString(),
                                        snapshot.child("_source").child("userimage").getValue().toString(),
                                        snapshot.child("_source").child("PreparationTimeHours").getValue().toString(),
                                        snapshot.child("_source").child("PreparationTimeMinutes").getValue().toString(),
                                        snapshot.child("_source").child("CookingTimeHours").getValue().toString(),
                                        snapshot.child("_source").child("CookingTimeMinutes").getValue().toString(),
                                        snapshot.child("_source").child("TotalTimeHours").getValue().toString(),
                                        snapshot.child("_source").child("TotalTimeMinutes").getValue().toString()


                                ));

                            }
                            // The adapter is rebuilt even when no hits were added, so a search
                            // with no matches shows an empty list.
                            initadapter();
                        } catch (Exception e) {

                            e.fillInStackTrace();
                        }
                    }


                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

                // Deletes this search's previous response, which nothing listens for now. Other
                // searchers' responses stay.
                if (responseKey != null) {
                    ref.child("search/response").child(responseKey).removeValue();
                }
                // From here on, onDestroy and the next call target this request's response.
                responseKey = key;
            } else {
                checkNetworkConnection();
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        }

    }


    /**
     * Builds a fresh adapter over seeallitem, so the rows and onItemClick positions refer to the
     * same list.
     */
    public void initadapter() {
        searchAdapter = new SearchAdapter(SearchActivity.this, seeallitem);
        mRecyclerView.setAdapter(searchAdapter);
        // Turning off nested scrolling lets the list scroll as part of its parent layout.
        mRecyclerView.setNestedScrollingEnabled(false);

    }
}
