/*
 * Binds recipe models to RecyclerView rows inflated from the category detail list item layout.
 * Each row shows the name, an image loaded by Glide, a rating score and a formatted total time.
 * The image height is worked out again on every bind from the display height, the orientation and
 * the isTablet resource flag. Row clicks go to a listener kept in a static field, so all instances
 * share it and the last one set wins. setFilter swaps in a new list and refreshes every row.
 */
package com.belraro.cookcurry.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belraro.cookcurry.Model.singlecourseDataModel;
import com.belraro.cookcurry.R;
import com.belraro.cookcurry.UI.CustomRatingBar;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.CustomViewHolder> {

    /**
     * Static, so a listener set through any SearchAdapter instance serves the rows of every
     * instance.
     */
    private static ClickListener click_listener;
    /**
     * Starts as an immutable empty list, so getItemCount returns 0 until a list is supplied.
     */
    public List<singlecourseDataModel> data_collection = Collections.emptyList();
    ArrayList<singlecourseDataModel> mFilteredModels;
    LinearLayout.LayoutParams mParamsLayout;
    private LayoutInflater mInflater;
    private Context mContext;
    CustomViewHolder mHolder;

    public SearchAdapter() {
    }

    public SearchAdapter(Context context, List<singlecourseDataModel> dataCollection) {
        mInflater = LayoutInflater.from(context);
        this.data_collection = dataCollection;
        mContext = context;
    }

    @Override
    public SearchAdapter.CustomViewHolder onCreateViewHolder(final ViewGroup parent,
                                                             final int viewType) {
        final View root = mInflater.inflate(R.layout.category_detail_list_item, parent, false);
        // Only the most recently created holder is kept here; earlier holders are not tracked.
        mHolder = new SearchAdapter.CustomViewHolder(root);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(final SearchAdapter.CustomViewHolder holder,
                                 final int position) {
        WindowManager wm = (WindowManager) mContext.
                getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        // Pixel height of the default display, used below as the base for the image row height.
        int height = display.getHeight();
        boolean tablet = mContext.getResources().getBoolean(R.bool.isTablet);

        // Divides the display height by a factor picked by orientation and device type. For
        // example, a landscape phone with height 1080 gets 1080 / 4.5 = 240, and a landscape
        // tablet with height 1200 gets 1200 / 4 = 300.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (tablet) {
                mParamsLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height / 4);
            } else {
                mParamsLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (height / 4.5));
            }
        } else {
            // Both portrait branches use 5.5, so the tablet flag has no effect in portrait; a
            // height of 1920 gives (int) 349.09 = 349.
            if (tablet) {
                mParamsLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (height / 5.5));
            } else {
                mParamsLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (height / 5.5));
            }
        }

        holder.recipe_Category_Image.setLayoutParams(mParamsLayout);
        holder.recipe_Name_Category.setText(data_collection.get(position).name);
        Glide.with(mContext).
                load(data_collection.get(position).image).centerCrop().
                into(holder.recipe_Category_Image);
        // The rating is stored as a string and parsed on each bind. A non-numeric value throws
        // NumberFormatException, and a null value throws NullPointerException.
        holder.recipe_Category_RatingBar.setScore(Float.parseFloat(data_collection.get(position).rating));

        // Drops whichever unit is the string "0". Hours "0" and minutes "45" give "45 min", hours
        // "2" and minutes "0" give "2 hr", and "1" with "30" gives "1  hr  30 min". When both are
        // "0", the first branch gives "0 min".
        if (data_collection.get(position).totalTimeHours.equals("0")) {
            holder.totalTime.setText(data_collection.get(position).totalTimeMinutes + " min");
        } else if (data_collection.get(position).totalTimeMinutes.equals("0")) {
            holder.totalTime.setText(data_collection.get(position).totalTimeHours + " hr");
        } else {
            holder.totalTime.setText(data_collection.get(position).totalTimeHours + "  hr  " + data_collection.get(position).totalTimeMinutes + " min");
        }

    }

    @Override
    public int getItemCount() {
        return data_collection.size();
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        SearchAdapter.click_listener = clickListener;
    }

    /**
     * Receives the adapter position and the clicked row view.
     */
    public interface ClickListener {
        public void onItemClick(int position, View v);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View root;
        TextView recipe_Name_Category;
        TextView recipe_Cook_Time;
        ImageView recipe_Category_Image;
        CustomRatingBar recipe_Category_RatingBar;
        TextView totalTime;

        public CustomViewHolder(View root) {
            super(root);
            this.root = root;
            this.recipe_Name_Category = (TextView) root.findViewById(R.id.recipe_Name_Category);
            this.recipe_Category_Image = (ImageView) root.findViewById(R.id.recipe_Category_Image);
            this.recipe_Category_RatingBar = (CustomRatingBar) root.findViewById(R.id.ratingBar);
            // The total time text view is found under the timePrepartion id, not under a cook-time
            // id.
            this.totalTime = (TextView) root.findViewById(R.id.timePrepartion);
            root.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // setOnItemClickListener must be called before any row is clicked. getAdapterPosition
            // returns RecyclerView.NO_POSITION (-1) when the holder's item is no longer in the
            // adapter.
            click_listener.onItemClick(getAdapterPosition(), v);
        }


    }

    /**
     * Shows a copy of the given list, so later changes to the caller's list do not reach it.
     */
    public void setFilter(List<singlecourseDataModel> models) {
        mFilteredModels = new ArrayList<>();
        mFilteredModels.addAll(models);
        data_collection = mFilteredModels;
        // Rebinds every visible row, because no per-item difference is computed between the old
        // and new lists.
        notifyDataSetChanged();
    }
}
