package com.belraro.cookcurry.Model;

public class singlecourseDataModel {
    public String cookingTime;
    /**
     * prepartionTime holds the preparation hours; the minutes are kept separately in
     * PreparationTimeMinutes.
     */
    public String name,image,chefName,rating,descrirtion,recipeId,userImage,prepartionTime;
    public String PreparationTimeMinutes,CookingTimeHours,CookingTimeMinutes,totalTimeHours,totalTimeMinutes;

    public singlecourseDataModel(){

    }
    /**
     * cookingTime is not set here and stays null unless assigned directly.
     */
    public singlecourseDataModel(String name, String image, String chefName, String rating, String descrition, String recipeId, String userImage, String PreparationTimeHours, String PreparationTimeMinutes, String CookingTimeHours, String CookingTimeMinutes, String totalTimeHours, String totalTimeMinutes){
        this.name = name;
        this.image = image;
        this.chefName = chefName;
        this.rating = rating;
        this.descrirtion = descrition;
        this.recipeId = recipeId;
        this.userImage = userImage;
        this.prepartionTime = PreparationTimeHours;
        this.PreparationTimeMinutes = PreparationTimeMinutes;
        this.CookingTimeHours = CookingTimeHours;
        this.CookingTimeMinutes = CookingTimeMinutes;
        this.totalTimeHours = totalTimeHours;
        this.totalTimeMinutes = totalTimeMinutes;
    }
}
