package com.belraro.cookcurry.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Common base of the list screens (SeeAllActivity, CategoryDetailActivity, SearchActivity).
 */
public class BaseActivity extends AppCompatActivity {
}
