/*
 * A pager adapter that serves a supplied list of fragments and returns each page title padded with
 * four spaces on both sides.
 */
package com.dorvelor.mobileapp.adapter.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class HomeTitleAdapter extends FragmentStatePagerAdapter {
    /**
     * Default titles, kept only by the one-argument constructor; the three-argument constructor
     * replaces them.
     */
    private String[] TITLES = {"重要消息", "专家观点", "财经日历"};
    private ArrayList<Fragment> fragments;
    private FragmentManager fm;

    public HomeTitleAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }

    public HomeTitleAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] TITLES) {
        super(fm);
        this.fm = fm;
        this.fragments = fragments;
        this.TITLES = TITLES;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // TITLES is indexed by page, so it needs at least as many entries as there are fragments.
        return "    " + TITLES[position] + "    ";
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
        // all pages are rebuilt.
        return POSITION_NONE ;
    }
}
