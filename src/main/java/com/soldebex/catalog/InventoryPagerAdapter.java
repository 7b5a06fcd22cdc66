/*
 * Supplies the titles of two pages, read once from string resources in the constructor, to a
 * FragmentPagerAdapter. getCount follows the title list, so 0 and 1 are the only positions
 * getPageTitle accepts.
 */
package com.soldebex.catalog;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.soldebex.R;

import java.util.ArrayList;

public class InventoryPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<String> titles  = new ArrayList<>();

    public InventoryPagerAdapter(FragmentManager fm, Context context) {
        super(fm);

        titles.add(context.getString(R.string.inventory_products));
        titles.add(context.getString(R.string.inventory_catalogue));
    }

    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }
}
