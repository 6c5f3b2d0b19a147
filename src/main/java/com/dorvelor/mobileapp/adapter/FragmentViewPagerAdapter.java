/*
 * Pages a list of fragments, pairing each by index with a FeedExchange entry from a parallel title
 * list. getItem returns the stored fragment with its organization code under "title" and its
 * position under "id" in its arguments. getPageTitle shows the organization name.
 */
package com.dorvelor.mobileapp.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.dorvelor.mobileapp.bean.FeedExchange;

import java.util.List;

public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> list_fragment;
    private List<FeedExchange> list_Title;
    private static final String TAG = "FragmentViewPagerAdapter";
    public FragmentViewPagerAdapter(FragmentManager fm, List<Fragment> list_fragment, List<FeedExchange> list_Title) {
        super(fm);
        this.list_fragment = list_fragment;
        this.list_Title = list_Title;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // The same Fragment instance is returned each time and its arguments are updated. The
        // support library rejects setArguments on a fragment that is already added, so an
        // existing bundle is filled in place.
        Fragment fragment = list_fragment.get(position);
        Bundle bun = new Bundle();
        bun.putString("title",list_Title.get(position).getOrganizationCode());
        bun.putInt("id",position);
        Log.d(TAG, "getItem: "+list_Title.get(position).getOrganizationCode());
        Bundle args = fragment.getArguments();
        if (args != null) {
            args.putAll(bun);
        } else {
            fragment.setArguments(bun);
        }
        return fragment;


    }

    @Override
    public int getCount() {
        // The page count follows the title list, so list_fragment needs at least as many entries.
        return list_Title.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // For any position below getCount the modulo leaves the position unchanged.
        return list_Title.get(position % list_Title.size()).getOrganizationName();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged, so
        // all pages are rebuilt through getItem.
        return POSITION_NONE;
    }

}
