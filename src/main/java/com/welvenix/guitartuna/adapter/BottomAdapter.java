package com.welvenix.guitartuna.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the bottom tabs, one fragment each. The pages are told when they are shown or
 * left through setUserVisibleHint.
 */
public class BottomAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public BottomAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
