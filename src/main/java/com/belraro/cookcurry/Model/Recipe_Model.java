/*
 * Public-field recipe record; the category screen fills name, image, rate, cookingtime and
 * cooking.
 */
package com.belraro.cookcurry.Model;

public class Recipe_Model {
    public long Id;
    public String name;
    public String image;
    public String rate,like,Date,cooking,cookingtime;
    public int images;
    public String Comment,Chef_Name,lst_Name,serving;
}
