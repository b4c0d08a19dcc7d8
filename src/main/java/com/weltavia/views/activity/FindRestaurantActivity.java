/*
 * Sets up a BaseActivity screen that shows the activity_find_restaurant layout when created.
 * onResume only defers to the superclass, and no restaurant data is requested or bound in the code
 * here.
 */
package com.weltavia.views.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.weltavia.R;
import com.weltavia.adapter.RestaurantListAdapter;
import com.weltavia.modal.pojo.restarurantlist.Data;
import com.weltavia.presenter.FindRestaurantActivity_Presenter;

import java.util.ArrayList;

public class FindRestaurantActivity extends BaseActivity implements View.OnClickListener{
    private RestaurantListAdapter restaurantListAdapter;
    private FindRestaurantActivity_Presenter presenter;
    private RecyclerView findrestaurant_recyclerview;
    private int setAdapterFlag =0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_restaurant);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Takes a list of restaurant Data entries, and its body does nothing with it.
     */
    public void setAdapters(ArrayList<Data> items){


    }

    @Override
    public void onClick(View view) {
    }
}
