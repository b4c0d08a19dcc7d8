/*
 * Builds one MenuFragment per menu category for a view pager, passing the shared mid, the category
 * id and the page index, and titles each page with the category name.
 */
package com.weltavia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.weltavia.modal.pojo.MenuCategory.Menu_category;
import com.weltavia.views.fragment.MenuFragment;

import java.util.ArrayList;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<Menu_category> items;
    private int size;
    private String mid;

    public CategoryPagerAdapter(FragmentManager fm, ArrayList<Menu_category> items, String mid) {
        super(fm);
        // The count is fixed here, so later changes to the items list do not change the number of
        // pages.
        size = items.size();
        this.items = items;
        this.mid = mid;
    }

    @Override
    public Fragment getItem(int position) {
        return MenuFragment.newInstance(mid, items.get(position).getCat_id(), position);
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).getCategory_name();
    }
}
