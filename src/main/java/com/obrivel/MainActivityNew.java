/*
 * Builds the main screen once: the layout's toolbar becomes the action bar, the view pager gets an
 * adapter that creates the two page fragments on demand, and the tab strip is bound to the pager
 * so that tapping a tab and swiping a page stay in step.
 */
package com.obrivel;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.obrivel.mission_player.MissionPlayerFragment;

/**
 * Main screen: a toolbar and two tabbed pages, the to-do list and the mission player.
 */
public class MainActivityNew extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // FragmentPagerAdapter calls setUserVisibleHint on the pages as they are shown or left,
        // which MissionPlayerFragment relies on.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the to-do list, and any other position yields a new mission
                // player.
                if (position == 0) {
                    return new ToDoFragment();
                }
                return new MissionPlayerFragment();
            }

            @Override
            public int getCount() {
                // This count must agree with getItem and getPageTitle, which only tell position 0
                // apart from the rest.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? getString(R.string.tab_todo) : getString(R.string.tab_mission);
            }
        });

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Creates one tab per adapter page, titled by getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }
}
