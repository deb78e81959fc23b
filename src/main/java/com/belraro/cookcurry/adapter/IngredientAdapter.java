/*
 * Lists a recipe's ingredients, one Recipe_Model per row, as a quantity label followed by the
 * ingredient name in fragmentingredientitem. The quantity is read from cooking and the name from
 * name. It takes its inflater from the parent's context and keeps the caller's list as given, so
 * getItemCount follows that list's size.
 */
package com.belraro.cookcurry.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belraro.cookcurry.Model.Recipe_Model;
import com.belraro.cookcurry.R;

import java.util.Collections;
import java.util.List;

public class IngredientAdapter extends RecyclerView.Adapter<IngredientAdapter.customViewHolder> {


    List<Recipe_Model> recipe_Collection = Collections.emptyList();
    customViewHolder holder;
    private LayoutInflater inflater;
    /**
     * Static, so every IngredientAdapter shares the listener most recently set on any of them.
     */
    private static highLightListener mHighLight;
    private Context context;
    private int lastCheckedPosition = -1;

    public IngredientAdapter() {
    }

    /**
     * No Context is needed, because onCreateViewHolder inflates through the parent's context.
     */
    public IngredientAdapter(List<Recipe_Model> data_collection) {
        this.recipe_Collection = data_collection;

    }

    @Override
    public customViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragmentingredientitem, parent, false);
        holder = new customViewHolder(root);
        return holder;
    }

    @Override
    public void onBindViewHolder(customViewHolder holder, int position) {

        Recipe_Model data_current = recipe_Collection.get(position);

        // An empty cooking string shows "As Needed : " in place of a quantity; otherwise a cooking
        // of "2 cups" shows as "2 cups : ". Both branches set both views, so a recycled row never
        // keeps the text of its previous ingredient.
        if (!data_current.cooking.equals("")){
            holder.ing_Quantity.setText(recipe_Collection.get(position).cooking+" : ");
            holder.ingre_detail.setText(recipe_Collection.get(position).name);

        } else {

            holder.ing_Quantity.setText("As Needed : ");
            holder.ingre_detail.setText(recipe_Collection.get(position).name);

        }


    }

    @Override
    public int getItemCount() {

        return recipe_Collection.size();
    }

    public void setOnHighLightClickListener(highLightListener highLight) {

        this.mHighLight = highLight;
    }

    public interface highLightListener {

        void onHighLight(int position, View v);
    }


    class customViewHolder extends RecyclerView.ViewHolder {

        TextView ingre_detail, ing_Quantity;
        public View root;
        LinearLayout ingre_Background;

        public customViewHolder(View itemView) {

            super(itemView);
            root = itemView;
            ing_Quantity = (TextView) itemView.findViewById(R.id.ing_Quantity);
            ingre_detail = (TextView) itemView.findViewById(R.id.ingre_detail);
            ingre_Background = (LinearLayout) itemView.findViewById(R.id.ingre_Background);


        }

    }

}
