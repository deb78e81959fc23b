/*
 * Fills trending_slider_list rows with a recipe name, a rating bar and a picture drawn as the
 * background of an ImageView. Each bind sizes the row container and the picture from the display
 * size, the orientation and the isTablet flag. It then cancels the holder's previous Glide load
 * before starting one for the current recipe, and keeps the new target on the holder. Taps reach
 * the one static TrendingListener through onItemClickList.
 */
package com.belraro.cookcurry.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.Collections;
import java.util.List;

public class FragmentLatestAdapter extends RecyclerView.Adapter<FragmentLatestAdapter.customViewHolder> {


    List<Recipe_Model> recipe_Collection = Collections.emptyList();
    customViewHolder holder;
    private LayoutInflater inflater;
    /**
     * Static, so the last listener set on any FragmentLatestAdapter receives the clicks of all of
     * them.
     */
    private static TrendingListener click_listener;
    LinearLayout.LayoutParams layoutParams, mParamsLayout;
    private Context context;

    public FragmentLatestAdapter() {
    }

    public FragmentLatestAdapter(Context context, List<Recipe_Model> recipe_Collection) {
        this.inflater = LayoutInflater.from(context);
        this.recipe_Collection = recipe_Collection;
        this.context = context;
    }

    @Override
    public customViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.trending_slider_list, parent, false);
        holder = new customViewHolder(root);
        return holder;
    }

    @Override
    public void onBindViewHolder(final customViewHolder holder, int position) {
        WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();

        int width = display.getWidth();
        int height = display.getHeight();

        boolean tabletSize = context.getResources().getBoolean(R.bool.isTablet);
        // A landscape tablet at 2560 by 1600 gets a container of 512 by (int)640.0 = 640 and a
        // picture of 853 by 320. A portrait phone at 1080 by 1920 gets a container of 360 by 640
        // and a full-width picture of height 320.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (tabletSize) {

                layoutParams = new LinearLayout.LayoutParams(width / 5, (int) (height / 2.5));
                mParamsLayout = new LinearLayout.LayoutParams(width / 3, height / 5);

            } else {

                layoutParams = new LinearLayout.LayoutParams(width / 5, height / 2);
                mParamsLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height / 4);

            }

        } else {
            if (tabletSize) {

                layoutParams = new LinearLayout.LayoutParams(width / 3, height / 3);
                mParamsLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (height / 4.8));

            } else {
                layoutParams = new LinearLayout.LayoutParams(width / 3, height / 3);
                mParamsLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height / 6);

            }

        }
        // These params are created fresh on each bind, so a rotation resizes rows as they are
        // bound again.
        holder.title_Image.setLayoutParams(layoutParams);
        holder.mBack.setLayoutParams(mParamsLayout);


        Recipe_Model data_current = recipe_Collection.get(position);
        holder.title_Recipe_Name.setText(recipe_Collection.get(position).name);
        // The score is read from serving, not from rate. serving must parse as a float, or this
        // bind throws NumberFormatException.
        holder.rate_Recipe.setScore(Float.parseFloat(recipe_Collection.get(position).serving));

        // A recycled row drops the load and the picture of the recipe it showed before.
        if (holder.imageTarget != null) {
            Glide.clear(holder.imageTarget);
        }
        holder.mBack.setBackground(null);
        // Storing the returned target lets the next bind of this holder cancel it. The 300 by 240
        // size sets the size Glide decodes the bitmap at.
        holder.imageTarget = Glide.with(context)
                .load(data_current.image)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(300, 240) {
                    @Override
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {

                        // As a background, the bitmap stretches to mBack's bounds from
                        // mParamsLayout. The TargetApi annotation marks setBackground as an API 16
                        // call.
                        Drawable dble = new BitmapDrawable(context.getResources(), resource);
                        holder.mBack.setBackground(dble);

                    }
                });


    }

    @Override
    public int getItemCount() {
        return recipe_Collection.size();
    }

    /**
     * This must be called before the first tap, because onClick calls the listener with no null
     * check.
     */
    public void setOnItemListener(TrendingListener click_listener) {

        this.click_listener = click_listener;
    }

    public interface TrendingListener {

        void onItemClickList(int position, View v);
    }


    class customViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Holds the last target started for this holder, or null until its first bind.
         */
        SimpleTarget<Bitmap> imageTarget;
        TextView title_Recipe_Name;
        LinearLayout title_Image;
        CustomRatingBar rate_Recipe;
        ImageView mBack;

        public View root;

        public customViewHolder(View itemView) {

            super(itemView);
            root = itemView;
            title_Recipe_Name = (TextView) itemView.findViewById(R.id.text_Recipe_Name);
            title_Image = (LinearLayout) itemView.findViewById(R.id.recipe_Bg_Image);
            rate_Recipe = (CustomRatingBar) itemView.findViewById(R.id.ratingBar);
            mBack = (ImageView) itemView.findViewById(R.id.mImage);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // The position can be RecyclerView.NO_POSITION (-1) if the row is tapped during its
            // removal.
            click_listener.onItemClickList(getAdapterPosition(), v);
        }


    }

}
