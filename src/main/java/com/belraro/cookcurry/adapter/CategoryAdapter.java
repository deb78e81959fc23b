/*
 * Binds a list of Recipe_Model entries to RecyclerView rows that show a recipe name over a picture
 * loaded by Glide. onCreateViewHolder inflates category_list_item into a customViewHolder, which
 * looks up its views once. onBindViewHolder then sizes the row and its image from the display
 * size, the orientation and the isTablet flag, sets the name, and starts the image load. A tap on
 * a row passes through the holder to the single static CategoryClickListener, so
 * setOnItemClickListener must be called before any row can be clicked.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belraro.cookcurry.Model.Recipe_Model;
import com.belraro.cookcurry.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.Collections;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.customViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 until the two-argument constructor replaces it with
     * the caller's list, which is kept by reference.
     */
    List<Recipe_Model> recipe_Collection = Collections.emptyList();
    customViewHolder holder;
    private LayoutInflater inflater;
    /**
     * Static, so one listener is shared by every CategoryAdapter, and the last
     * setOnItemClickListener call on any instance receives all clicks.
     */
    private static CategoryClickListener click_listener;
    FrameLayout.LayoutParams layoutParams;
    LinearLayout.LayoutParams mParams;
    private Context context;

    /**
     * Leaves inflater and context unset, and onCreateViewHolder and onBindViewHolder need both, so
     * only the two-argument constructor gives a working adapter.
     */
    public CategoryAdapter() {
    }

    public CategoryAdapter(Context context, List<Recipe_Model> data_collection) {
        inflater = LayoutInflater.from(context);
        this.recipe_Collection = data_collection;
        this.context = context;
    }

    @Override
    public customViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.category_list_item, parent, false);
        holder = new customViewHolder(root);
        return holder;
    }

    @Override
    public void onBindViewHolder(final customViewHolder holder, int position) {
        Recipe_Model data_current = recipe_Collection.get(position);

        WindowManager window = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();
        // These are the display's pixel size in its current orientation; every size below is a
        // fraction of them, computed with integer division.
        int width = display.getWidth();
        int height = display.getHeight();


        boolean tabletSize = context.getResources().getBoolean(R.bool.isTablet);
        // A phone in landscape at 1920 by 1080 gets a row height of 1080/2 = 540 and an image of
        // 1920/4 = 480 by 1080/4 = 270. The same phone in portrait at 1080 by 1920 gets a row
        // height of 384 and an image of 180 by 174.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (tabletSize) {
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height/4);
                mParams = new LinearLayout.LayoutParams(width/6, height/6);

            } else {

                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height/2);
                mParams = new LinearLayout.LayoutParams(width/4, height/4);

            }

        } else {
            if (tabletSize) {

                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height/5);
                mParams = new LinearLayout.LayoutParams(width/6, height/10);

            } else {
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height/5);
                mParams = new LinearLayout.LayoutParams(width/6, height/11);

            }

        }
        // These params replace the ones from the layout file, and they are rebuilt on every bind,
        // so a rotation takes effect the next time a row is bound.
        holder.mLayout.setLayoutParams(layoutParams);
        holder.recipe_Image.setLayoutParams(mParams);
        holder.recipe_Name.setText(recipe_Collection.get(position).name);


        // A recycled row drops the load and the picture of the recipe it showed before.
        if (holder.imageTarget != null) {
            Glide.clear(holder.imageTarget);
        }
        holder.recipe_Image.setBackground(null);
        // into returns the target it was given; keeping it on the holder lets the next bind cancel
        // this load. The 300 by 240 target size asks Glide to decode the bitmap at that size, not
        // at the view's size.
        holder.imageTarget = Glide.with(context)
                .load(data_current.image)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(300, 240) {
                    @Override
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {

                        // The bitmap becomes the ImageView's background, not its image, so it
                        // stretches to the size set through mParams. setBackground needs API 16,
                        // which the TargetApi annotation declares.
                        Drawable dble = new BitmapDrawable(context.getResources(), resource);
                        holder.recipe_Image.setBackground(dble);

                    }
                });

    }

    @Override
    public int getItemCount() {
        return recipe_Collection.size();
    }

    public void setOnItemClickListener(CategoryClickListener click_listener) {

        this.click_listener = click_listener;
    }

    public interface CategoryClickListener {

        void onItemClick(int position, View v);
    }


    class customViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Holds the target of the last load started for this holder, or null before the holder's
         * first bind.
         */
        SimpleTarget<Bitmap> imageTarget;
        TextView recipe_Name;
        ImageView recipe_Image;
        public View root;
        LinearLayout mLayout;

        public customViewHolder(View itemView) {

            super(itemView);
            root = itemView;
            mLayout = (LinearLayout) itemView.findViewById(R.id.backGroundImage);
            recipe_Image = (ImageView) itemView.findViewById(R.id.category_Food_Img);
            recipe_Name = (TextView) itemView.findViewById(R.id.recipe_Name_Category);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being
            // removed, so the listener can receive -1.
            click_listener.onItemClick(getAdapterPosition(), v);
        }
    }

}
