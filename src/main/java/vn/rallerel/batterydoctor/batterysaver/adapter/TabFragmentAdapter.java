/*
 * Feeds a pager from an ordered map of titled fragments. The keys and values are copied once into
 * two parallel lists, so position n gives the nth key as the title and the nth fragment as the
 * page.
 */
package vn.rallerel.batterydoctor.batterysaver.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Pages of the data monitor: one fragment per map entry, titled by its key, in the map's order.
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {
    private List<String> titles;
    private List<Fragment> fragments;

    public TabFragmentAdapter(Context context, FragmentManager fm, LinkedHashMap<String, Fragment> mapFragments) {
        super(fm);
        // A LinkedHashMap keeps insertion order, so the two lists line up index by index; later
        // changes to the map are not seen here.
        titles = new ArrayList<>(mapFragments.keySet());
        fragments = new ArrayList<>(mapFragments.values());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
