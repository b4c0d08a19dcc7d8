/*
 * Lists address book entries as tappable text rows inside ShippingActivity. setData takes the
 * Details array as the backing list. Each bind shows the location name, street and city, and tags
 * the row with its Details, so the activity, set as click listener, can read which address was
 * picked.
 */
package com.weltavia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltavia.R;
import com.weltavia.modal.pojo.addressBookDialog.AddressBookDialog;
import com.weltavia.modal.pojo.addressBookDialog.Details;
import com.weltavia.views.activity.ShippingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddressDialogRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private AddressBookDialog data;
    private Context context;
    private List<Details> addresslist = new ArrayList<>();


    /**
     * The context must be a ShippingActivity, because binding casts it to one to use as the rows'
     * click listener; any other context throws ClassCastException on the first bind.
     */
    public AddressDialogRecyclerView(Context context) {
        this.context = context;
    }

    /**
     * No notifyDataSetChanged is called here, so a list already shown refreshes only when the
     * caller notifies. The list is a fixed-size view of the array.
     */
    public void setData(AddressBookDialog data) {
        this.data = data;
        addresslist = Arrays.asList(data.getDetails());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.addressdialogrecyclerview, parent, false);
        RecyclerView.ViewHolder viewHolder = new AddressViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AddressViewHolder) holder).address.setText(addresslist.get(position).getLocation_name() + " " + addresslist.get(position).getStreet() + " " + addresslist.get(position).getCity());
        ((AddressViewHolder) holder).address.setOnClickListener((ShippingActivity) context);
        ((AddressViewHolder) holder).address.setTag(R.string.keyaddressid, addresslist.get(position));
    }

    @Override
    public int getItemCount() {
        return addresslist.size();
    }

    class AddressViewHolder extends RecyclerView.ViewHolder {
        private TextView address;

        public AddressViewHolder(View itemView) {
            super(itemView);
            address = (TextView) itemView.findViewById(R.id.address);
        }
    }
}
