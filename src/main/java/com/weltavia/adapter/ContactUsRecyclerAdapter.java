/*
 * Lists restaurant contacts, each with a name, an address and buttons to dial either of two
 * numbers or to open the location in a maps app. setData copies the contact array into the backing
 * list. Every action runs from listeners created at bind time, which read the row's Data by the
 * captured position. The context must be an Activity, since dialing casts it to one to ask for the
 * CALL_PHONE permission.
 */
package com.weltavia.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.weltavia.R;
import com.weltavia.modal.pojo.contactus.ContactUs;
import com.weltavia.modal.pojo.contactus.Data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactUsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ContactUs data;
    private Context context;
    private List<Data> datalist = new ArrayList<>();

    public ContactUsRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not call notifyDataSetChanged, so rows already shown change only when the caller
     * notifies.
     */
    public void setData(ContactUs data) {
        this.data = data;
        datalist = new ArrayList<Data>(Arrays.asList(data.getDetails().getData()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.contactrecyclerview, parent, false);
        RecyclerView.ViewHolder viewHolder = new ContactViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((ContactViewHolder) holder).restroname.setText(datalist.get(position).getRestaurant_name());
        ((ContactViewHolder) holder).address.setText(datalist.get(position).getAddress());
        ((ContactViewHolder) holder).call1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requestPermissions only starts the request and returns at once. So on a tap
                // before the permission is granted, the check below fails and nothing is dialed; a
                // tap after granting places the call. Request code 1 is sent on every tap.
                ActivityCompat.requestPermissions((Activity)context,
                        new String[]{Manifest.permission.CALL_PHONE},
                        1);

                Intent i = new Intent(Intent.ACTION_CALL);
                // The first button dials the contact_phone field, and the second dials
                // phone_number.
                i.setData(Uri.parse("tel:" + datalist.get(position).getContact_phone()));
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                context.startActivity(i);
            }
        });
        ((ContactViewHolder) holder).call2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.requestPermissions((Activity)context,
                        new String[]{Manifest.permission.CALL_PHONE},
                        1);

                Intent i = new Intent(Intent.ACTION_CALL);
                i.setData(Uri.parse("tel:" + datalist.get(position).getPhone_number()));
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                context.startActivity(i);
            }
        });
        ((ContactViewHolder) holder).maps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a geo URI centred on the coordinates, with a query pin labelled by the
                // restaurant name. For latitude 12.5, longitude 77.25 and name Cafe, it becomes
                // geo:12.5,77.25?q=12.5,77.25(Cafe). Float.parseFloat throws NumberFormatException
                // if a coordinate is not numeric.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("geo:"+Float.parseFloat(datalist.get(position).getMap_coordinates().getLatitude())+","+Float.parseFloat(datalist.get(position).getMap_coordinates().getLontitude())+"?q=" + Float.parseFloat(datalist.get(position).getMap_coordinates().getLatitude()) + "," + Float.parseFloat(datalist.get(position).getMap_coordinates().getLontitude()) + "(" + datalist.get(position).getRestaurant_name() + ")"));
                // startActivity throws ActivityNotFoundException when no installed app handles geo
                // URIs.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }


    /**
     * call1, call2 and maps are Buttons and the two names are TextViews; the row layout must use
     * those types for the casts to succeed.
     */
    class ContactViewHolder extends RecyclerView.ViewHolder {
        private Button call1, call2, maps;
        private TextView restroname, address;

        public ContactViewHolder(View itemView) {
            super(itemView);
            call1 = (Button) itemView.findViewById(R.id.call1);
            call2 = (Button) itemView.findViewById(R.id.call2);
            maps = (Button) itemView.findViewById(R.id.maps);
            restroname = (TextView) itemView.findViewById(R.id.restro_name);
            address = (TextView) itemView.findViewById(R.id.address);
        }
    }
}
