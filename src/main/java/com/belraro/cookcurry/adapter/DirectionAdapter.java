/*
 * Lists a recipe's steps, one Recipe_Model per row, with its name shown as the step text in
 * listdirectionitem. It needs no Context, because the inflater comes from the parent's context
 * when each holder is created, and no click handling is attached to the rows.
 */
package com.belraro.cookcurry.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belraro.cookcurry.Model.Recipe_Model;
import com.belraro.cookcurry.R;

import java.util.Collections;
import java.util.List;

public class DirectionAdapter extends RecyclerView.Adapter<DirectionAdapter.customViewHolder> {

    List<Recipe_Model> recipe_Collection = Collections.emptyList();
    customViewHolder holder;
    private LayoutInflater inflater;
    private Context context;


    /**
     * Keeps the empty default list, so the adapter shows no rows.
     */
    public DirectionAdapter() {
    }

    public DirectionAdapter(List<Recipe_Model> recipe_Collection) {
        this.recipe_Collection = recipe_Collection;
    }

    @Override
    public customViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.listdirectionitem, parent, false);
        holder = new customViewHolder(root);
        return holder;
    }

    @Override
    public void onBindViewHolder(customViewHolder holder, int position) {

        // The last row colours its line2 view white and every other row uses grey; with 4 steps
        // only position 3 is white. Both branches set a colour because a recycled holder keeps the
        // colour from its previous row.
        if ((recipe_Collection.size() - 1) == position) {
            holder.line2.setBackgroundColor(Color.WHITE);
        } else {
            holder.line2.setBackgroundColor(Color.parseColor("#666666"));
        }

        holder.recipe_Direction.setText(recipe_Collection.get(position).name);
    }

    @Override
    public int getItemCount() {
        return recipe_Collection.size();
    }


    class customViewHolder extends RecyclerView.ViewHolder {

        TextView recipe_Direction, line1, line2;
        public View root;
        View line;
        TextView recipe_Text_Count;

        public customViewHolder(View itemView) {

            super(itemView);
            root = itemView;
            recipe_Direction = (TextView) itemView.findViewById(R.id.recipe_Direction);
            line2 = (TextView) itemView.findViewById(R.id.line2);
        }


    }

}
