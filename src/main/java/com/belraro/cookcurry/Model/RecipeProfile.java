package com.belraro.cookcurry.Model;

import com.google.firebase.database.DataSnapshot;

import java.util.HashMap;
import java.util.List;

/**
 * The Recipeprofile children that the recipe lists store, and the lookups those lists share.
 */
public class RecipeProfile {
    static final String[] CHILDREN = {"ImageURL", "Title", "Rating", "CreatedTime", "CreatedBy", "RefRecipeID",
            "Description", "userimage", "TotalTimeHours", "TotalTimeMinutes", "CookingTimeHours",
            "CookingTimeMinutes", "PreparationTimeHours", "PreparationTimeMinutes"};

    /**
     * Whether the record carries every stored child. The lists leave out a record that lacks one,
     * since reading it would throw.
     */
    public static boolean isComplete(DataSnapshot recipe) {
        for (String child : CHILDREN) {
            if (recipe.child(child).getValue() == null) return false;
        }
        return true;
    }

    /**
     * The index of the stored entry whose "RefernceId" is recipeId, or -1. The lists match a
     * removed child by id, since onChildChanged keeps no stored copy up to date.
     */
    public static int indexOf(List<HashMap<String, String>> entries, String recipeId) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).get("RefernceId").equals(recipeId)) return i;
        }
        return -1;
    }
}
