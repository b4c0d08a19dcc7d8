package com.weltavia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Only the field type of FindRestaurantActivity's list; nothing creates it, so it is empty.
 */
public class RestaurantListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not reached while getItemCount returns 0, so there is no holder to build.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Always zero, so no row is ever bound.
        return 0;
    }
}
