/*
 * Plain holder for one recipe's display data, all kept as strings, with preparation, cooking and
 * total times each split into separate hour and minute values.
 */
package com.belraro.cookcurry.Model;

public class singlecourseDataModel {
    public String cookingTime;
    public String name,image,chefName,rating,description,recipeId,userImage,PreparationTimeHours;
    public String PreparationTimeMinutes,CookingTimeHours,CookingTimeMinutes,totalTimeHours,totalTimeMinutes;

    /**
     * Leaves every field null; since all fields are public, they can be set directly afterwards.
     */
    public singlecourseDataModel(){

    }
    /**
     * Copies each argument into the field of the same name; cookingTime is not among the
     * parameters, so it stays null here.
     */
    public singlecourseDataModel(String name, String image, String chefName, String rating, String description, String recipeId, String userImage, String PreparationTimeHours, String PreparationTimeMinutes, String CookingTimeHours, String CookingTimeMinutes, String totalTimeHours, String totalTimeMinutes){
        this.name = name;
        this.image = image;
        this.chefName = chefName;
        this.rating = rating;
        this.description = description;
        this.recipeId = recipeId;
        this.userImage = userImage;
        this.PreparationTimeHours = PreparationTimeHours;
        this.PreparationTimeMinutes = PreparationTimeMinutes;
        this.CookingTimeHours = CookingTimeHours;
        this.CookingTimeMinutes = CookingTimeMinutes;
        this.totalTimeHours = totalTimeHours;
        this.totalTimeMinutes = totalTimeMinutes;
    }
}
