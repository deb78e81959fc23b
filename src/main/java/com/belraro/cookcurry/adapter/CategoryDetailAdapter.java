/*
 * Shows each Recipe_Model as a row with a name, a centre-cropped picture, a rating and a cooking
 * time. onCreateViewHolder inflates category_detail_list_item into a customViewHolder that finds
 * its views once. onBindViewHolder sets the picture height from the display size, fills in the
 * texts, lets Glide load straight into the ImageView, and sets the rating score. Row taps go to
 * the one static Recipe_Category_Click_Listener, which must be set before the first tap.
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

import com.belraro.cookcurry.Model.Recipe_Model;
import com.belraro.cookcurry.R;
import com.belraro.cookcurry.UI.CustomRatingBar;
import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.List;

public class CategoryDetailAdapter extends RecyclerView.Adapter<CategoryDetailAdapter.customViewHolder> {

    List<Recipe_Model> recipe_Collection = Collections.emptyList();
    customViewHolder holder;
    private LayoutInflater inflater;
    /**
     * Static, so every CategoryDetailAdapter shares the listener most recently set on any of them.
     */
    private static Recipe_Category_Click_Listener click_listener;
    private Context context;
    LinearLayout.LayoutParams layoutParams,mParamsLayout;

    public CategoryDetailAdapter() {
    }

    /**
     * The caller's list is kept as given, so any change to it needs a notify call on this adapter
     * before the rows reflect it.
     */
    public CategoryDetailAdapter(Context context, List<Recipe_Model> data_collection) {
        inflater = LayoutInflater.from(context);
        this.recipe_Collection = data_collection;
        this.context = context;
    }

    @Override
    public customViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.category_detail_list_item, parent, false);
        holder = new customViewHolder(root);
        return holder;
    }

    @Override
    public void onBindViewHolder(customViewHolder holder, int position) {

        WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();

        int width = display.getWidth();
        int height = display.getHeight();

        boolean tabletSize = context.getResources().getBoolean(R.bool.isTablet);
        // Only the picture height varies: height/4 for a landscape tablet, height/4.5 for a
        // landscape phone, and height/5.5 in portrait on both. The decimal divisors force double
        // division before truncation, so a 1920-pixel portrait height gives (int)349.09 = 349.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (tabletSize){

                mParamsLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height/4);

            }else {

                mParamsLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(height/4.5));

            }

        } else {
            if (tabletSize){

                mParamsLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(height/5.5));


            }else {

                mParamsLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(height/5.5));



            }

        }
        holder.recipe_Category_Image.setLayoutParams(mParamsLayout);


        Recipe_Model data_current = recipe_Collection.get(position);
        holder.recipe_Name_Category.setText(data_current.name);

        // When Glide is given a view, it cancels any earlier request on that same view, so a
        // recycled row needs no manual clear here.
        Glide.with(context)
                .load(data_current.image)
                .centerCrop()
                .into(holder.recipe_Category_Image);

        // rate must be a numeric string; otherwise Float.parseFloat throws NumberFormatException
        // and this bind fails.
        holder.recipe_Category_RatingBar.setScore(Float.parseFloat(data_current.rate));

        // Hours come from cookingtime and minutes from cooking, and a "0" in either one drops that
        // unit. For cookingtime "1" and cooking "30" the text is "1  hr  30 min". With both set to
        // "0" the first branch runs and shows "0 min".
        if (data_current.cookingtime.equals("0")){
            holder.totalTime.setText(data_current.cooking+" min");
        }else if (data_current.cooking.equals("0")){
            holder.totalTime.setText(data_current.cookingtime+" hr");
        }else {
            holder.totalTime.setText(data_current.cookingtime+"  hr  "+data_current.cooking+" min");
        }


    }

    @Override
    public int getItemCount() {

        return recipe_Collection.size();
    }

    public void setOnItemClickListener(Recipe_Category_Click_Listener click_listener) {

        this.click_listener = click_listener;
    }

    public interface Recipe_Category_Click_Listener {

        void onItemClick(int position, View v);
    }


    class customViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView recipe_Name_Category,recipe_Cook_Time,totalTime;
        ImageView recipe_Category_Image;

        CustomRatingBar recipe_Category_RatingBar;
        public View root;

        public customViewHolder(View itemView) {

            super(itemView);
            root = itemView;
            recipe_Name_Category = (TextView) itemView.findViewById(R.id.recipe_Name_Category);
            recipe_Category_Image = (ImageView) itemView.findViewById(R.id.recipe_Category_Image);
            recipe_Category_RatingBar = (CustomRatingBar) itemView.findViewById(R.id.ratingBar);
            totalTime = (TextView)itemView.findViewById(R.id.timePrepartion);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // This can pass RecyclerView.NO_POSITION (-1) if the row is tapped while it is being
            // removed.
            click_listener.onItemClick(getAdapterPosition(), v);
        }
    }

}
