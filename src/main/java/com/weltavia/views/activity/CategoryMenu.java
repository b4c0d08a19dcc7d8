/*
 * Shows the menu items of one merchant category. onCreate reads merchant_id and cat_id from the
 * intent, sets up the list and asks CategoryMenuPresenter for data. setAdapters receives that data
 * and fills the banner, the title and the list. Tapping a row opens ProductOptionFragment over
 * fragment_container with the merchant, category and item ids, and back removes that fragment
 * before the screen can be left.
 */
package com.weltavia.views.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.weltavia.R;
import com.weltavia.adapter.MenuListAdapter;
import com.weltavia.modal.pojo.Menu.RestroCategoryMenu;
import com.weltavia.presenter.CategoryMenuPresenter;
import com.weltavia.views.fragment.ProductOptionFragment;

public class CategoryMenu extends BaseActivity implements View.OnClickListener{

    private RecyclerView categorymenu_recyclerview;
    private MenuListAdapter menuListAdapter;
    private TextView categorynamedisplay;
    private ImageView menubanner;
    private CategoryMenuPresenter presenter;
    private String merchant_id,cat_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_menu);
        setAppBar("Menu Items",true,this);
        // Called here and again in onResume, so it also runs after returning from other screens.
        setCounter();
        Intent intent = getIntent();
        merchant_id = intent.getStringExtra("merchant_id");
        cat_id = intent.getStringExtra("cat_id");
        categorynamedisplay = (TextView) findViewById(R.id.categorynamedisplay);
        menubanner = (ImageView) findViewById(R.id.menubanner);
        categorymenu_recyclerview = (RecyclerView) findViewById(R.id.categorymenu_recyclerview);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        categorymenu_recyclerview.setLayoutManager(llm);
        categorymenu_recyclerview.setHasFixedSize(true);
        menuListAdapter = new MenuListAdapter(this);
        categorymenu_recyclerview.setAdapter(menuListAdapter);
        presenter = new CategoryMenuPresenter();
        // The result arrives through setAdapters.
        presenter.callPresenter(this, merchant_id, cat_id);

    }

    @Override
    protected void onResume() {
        super.onResume();
        setCounter();
    }

    public void setAdapters(RestroCategoryMenu items){
        // The banner URL is image_path, a slash, then the category photo, so path P and photo F
        // give "P/F". default_food shows while loading and if the load fails.
        Picasso.with(this).load(items.getDetails().getImage_path()+"/"+items.getDetails().getCategory_info().getPhoto()).placeholder(R.drawable.default_food).error(R.drawable.default_food).into(menubanner);
        categorynamedisplay.setText(items.getDetails().getCategory_info().getCategory_name());
        menuListAdapter.setData(items);
        // The adapter gets the new data and is told to redraw all rows.
        menuListAdapter.notifyDataSetChanged();

    }

    @Override
    public void onBackPressed() {

        // If a fragment sits in fragment_container and is visible, back removes it and clears the
        // whole back stack, because popBackStack with null and INCLUSIVE pops every entry. If one
        // is present but not visible, back does nothing. Only an empty container leaves the
        // activity.
        if(getFragmentManager().findFragmentById(R.id.fragment_container)!= null ){
            if (getFragmentManager().findFragmentById(R.id.fragment_container).isVisible())
            {
                getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentById(R.id.fragment_container)).commit();
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.item_tap:
                // The item id is read from the tapped view's tag stored under the key
                // R.string.keyitemid.
                String itemid = view.getTag(R.string.keyitemid).toString();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.animator.enter, R.animator.exit);
                Fragment productOptionFragment = new ProductOptionFragment();
                Bundle bundle = new Bundle();
                bundle.putString("mid", merchant_id);
                bundle.putString("catid", cat_id);
                bundle.putString("itemid", itemid);
                productOptionFragment.setArguments(bundle);
                // The fragment is added over the list rather than replacing it, and the back stack
                // entry lets the system undo the add.
                fragmentTransaction.add(R.id.fragment_container, productOptionFragment, "ProductOptionFragment");
                fragmentTransaction.addToBackStack("productoption");
                fragmentTransaction.commit();

                break;
            default:
                break;
        }

    }

}
