/*
 * Menu screen for one restaurant: it reads restaurant_id from the intent, asks
 * RestaurantCategoryActivity_Presenter for the menu, and setAdapters shows one tab per category in
 * a pager. Clicks on category cards open CategoryMenu, and item taps add a ProductOptionFragment
 * over the screen. Each of these carries the restaurant id together with the category and item ids
 * read from the view's tags.
 */
package com.weltavia.views.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.weltavia.R;
import com.weltavia.adapter.CategoryListAdapter;
import com.weltavia.adapter.CategoryPagerAdapter;
import com.weltavia.modal.pojo.MenuCategory.Menu_category;
import com.weltavia.modal.pojo.MenuCategory.RestroMenu;
import com.weltavia.presenter.RestaurantCategoryActivity_Presenter;
import com.weltavia.views.fragment.ProductOptionFragment;

import java.util.ArrayList;

public class RestaurantCategoryActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView category_recyclerview;
    private CategoryListAdapter categoryListAdapter;
    private RestaurantCategoryActivity_Presenter presenter;
    private CategoryPagerAdapter categoryPagerAdapter;
    private TextView discount_news;
    private String catid;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String restaurantid;
    private int count = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_category);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        setAppBar("Category", true, RestaurantCategoryActivity.this);
        setCounter();

        // MainActivity's order button sends "" here when its restaurant data has not loaded yet.
        restaurantid = getIntent().getStringExtra("restaurant_id");
        presenter = new RestaurantCategoryActivity_Presenter();
        presenter.callPresenter(RestaurantCategoryActivity.this, restaurantid);

    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    public void setAdapters(final ArrayList<Menu_category> items, RestroMenu data) {
        // A new adapter is built on every call and receives the restaurant id along with the
        // categories. The tab strip is then bound to the same pager so tabs and pages stay in
        // step, and the data argument is not used.
        categoryPagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), items, restaurantid);
        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(categoryPagerAdapter);
        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertab);
        viewPagerTab.setViewPager(viewPager);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.category_card_view:
                // Both cases read ids from view tags, so the clicked views must carry them, or
                // toString fails on null.
                catid = v.getTag(R.string.keycatid).toString();
                Intent intent = new Intent(getApplicationContext(), CategoryMenu.class);
                intent.putExtra("merchant_id", restaurantid);
                intent.putExtra("cat_id", catid);
                startActivity(intent);
                break;
            case R.id.item_tap:
                String itemid = v.getTag(R.string.keyitemid).toString();
                // This local catid shadows the field, which keeps the value from the last
                // category-card click.
                String catid = v.getTag(R.string.keycatid).toString();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.animator.enter, R.animator.exit);
                Fragment productOptionFragment = new ProductOptionFragment();
                Bundle bundle = new Bundle();
                bundle.putString("mid", restaurantid);
                bundle.putString("catid", catid);
                bundle.putString("itemid", itemid);
                productOptionFragment.setArguments(bundle);
                // add, not replace, stacks the fragment over whatever is already in the container;
                // the "productoption" back-stack entry lets back remove it.
                fragmentTransaction.add(R.id.fragment_container, productOptionFragment, "ProductOptionFragment");
                fragmentTransaction.addToBackStack("productoption");
                fragmentTransaction.commit();
                break;
        }
    }


}
