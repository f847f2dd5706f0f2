/*
 * Supplies the four pages of a ViewPager in a fixed order: home, projects, discovery and user
 * center. The constructor fills the list once through createFragments, and getItem and getCount
 * only read it, so a page's position is its index in the list. For each page the adapter first
 * looks in the FragmentManager for a fragment under that page's tag and creates a new instance
 * only if none is found.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telvovan.zalbelor.ui.fragment.DiscoveryFragment;
import com.telvovan.zalbelor.ui.fragment.HomeFragment;
import com.telvovan.zalbelor.ui.fragment.ProjectsFragment;
import com.telvovan.zalbelor.ui.fragment.UserCenterFragment;

import java.util.ArrayList;

/**
 * 首页ViewPager适配器
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    /**
     * Lookup tags for the fragment manager; findFragmentByTag finds only a fragment added under
     * exactly the same string.
     */
    private final String tagHome = "fragment_tag_home";
    private final String tagProjects = "fragment_tag_projects_list";
    private final String tagFind = "fragment_tag_find";
    private final String tagDiscovery = "fragment_tag_discovery";
    private final String tagUserCenter = "fragment_tag_user_center";

    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;
    private String initialTab;

    public HomePagerAdapter(FragmentManager fm, String tab) {
        super(fm);
        fragments = new ArrayList<>();
        fragmentManager = fm;
        initialTab = tab;
        // Runs after fragmentManager is assigned, because createFragments uses it for the tag
        // lookups.
        createFragments();
    }

    @Override
    public Fragment getItem(int position) {
        // Position is an index into the four-entry list, so valid values are 0 to 3; anything else
        // throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    private void createFragments() {
        Fragment homeFragment = fragmentManager.findFragmentByTag(tagHome);
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }

        Fragment listFragment = fragmentManager.findFragmentByTag(tagProjects);
        if (listFragment == null) {
            listFragment = new ProjectsFragment();
        }

        Fragment discoveryFragment = fragmentManager.findFragmentByTag(tagDiscovery);
        if (discoveryFragment == null) {
            discoveryFragment = new DiscoveryFragment();
        }

        Fragment userCenterFragment = fragmentManager.findFragmentByTag(tagUserCenter);
        if (userCenterFragment == null) {
            userCenterFragment = new UserCenterFragment();
        }

        // The order of these adds fixes the page order: 0 home, 1 projects, 2 discovery, 3 user
        // center.
        fragments.add(homeFragment);
        fragments.add(listFragment);
        fragments.add(discoveryFragment);
        fragments.add(userCenterFragment);
    }
}
