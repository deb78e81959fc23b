/*
 * Builds the home screen from a toolbar, a two-tab strip and a pager whose pages come from
 * ViewAdapter. Listeners keep the tabs and the pager in step in both directions. The options menu
 * adds a search action that starts SearchActivity.
 */
package com.belraro.cookcurry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.belraro.cookcurry.R;
import com.belraro.cookcurry.adapter.ViewAdapter;

/**
 * The launcher: a Trending tab and a Categories tab over a pager, and a search action.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Tab order fixes the page indices ViewAdapter serves: 0 is Trending, 1 is Categories.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_trending));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_categories));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The adapter is given the tab count, which is 2 here, so both tabs must be added before
        // this line.
        viewPager.setAdapter(new ViewAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        // These two listeners work as a pair: swiping the pager selects the matching tab, and
        // selecting a tab moves the pager to that page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the search item is handled here; any other item, such as Home, falls through to the
        // superclass.
        if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(this, SearchActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
