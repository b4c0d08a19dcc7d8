/*
 * Shows address book entries as one tappable text row each, for an AddressBookFragment. setData
 * turns the Details array into the backing list. Each bind writes the location name, street and
 * city into the row, makes the fragment its click listener and tags the view with that row's
 * Details, so the fragment can tell which address was tapped.
 */
package com.weltavia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltavia.R;
import com.weltavia.modal.pojo.addressBookDialog.AddressBookDialog;
import com.weltavia.modal.pojo.addressBookDialog.Details;
import com.weltavia.views.fragment.AddressBookFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddressBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private AddressBookDialog data;
    private AddressBookFragment context;
    private List<Details> addresslist = new ArrayList<>();


    public AddressBookAdapter(AddressBookFragment context) {
        this.context = context;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so rows already on screen change
     * only when the caller notifies. Arrays.asList gives a fixed-size view over the array.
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

    /**
     * The text colour is set to white on every bind. The tag key is a string resource id, which
     * satisfies View.setTag(int, Object), since that method needs an app resource id as its key.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((AddressViewHolder) holder).address.setTextColor(context.getResources().getColor(R.color.white));
        ((AddressViewHolder) holder).address.setText(addresslist.get(position).getLocation_name() + " " + addresslist.get(position).getStreet() + " " + addresslist.get(position).getCity());
        ((AddressViewHolder) holder).address.setOnClickListener(context);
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
