/*
 * Lists past orders, showing the id, date, status and total of each as labelled text. setData
 * replaces the list with a fixed-size view over the response's details array. Each bind makes the
 * OrderHistory fragment the click listener of the row layout and stores the order id as a tag, so
 * one listener can tell the rows apart.
 */
package com.weltavia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltavia.R;
import com.weltavia.modal.pojo.orderhistory.Details;
import com.weltavia.modal.pojo.orderhistory.OrderHistoryPojo;
import com.weltavia.views.fragment.OrderHistory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One row per past order. A row tap goes to the fragment, which reads the order id from the row's
 * R.string.key tag.
 */
public class OrderHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used only as the click listener set on each row.
     */
    private OrderHistory context;
    /**
     * Empty until setData, so the list shows no rows at first.
     */
    private List<Details> orders = new ArrayList<>();

    public OrderHistoryAdapter(OrderHistory context) {
        this.context = context;
    }

    /**
     * Does not notify; the caller refreshes the list.
     */
    public void setData(OrderHistoryPojo data) {
        // Arrays.asList gives a fixed-size list backed by the response array; the response's
        // details must be non-null.
        orders = Arrays.asList(data.getDetails());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderhistory_row, parent, false);
        return new OrderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderViewHolder h = (OrderViewHolder) holder;
        Details order = orders.get(position);
        h.orderid.setText("Order id: " + order.getOrder_id());
        h.dateoforder.setText("Date: " + order.getDate_created());
        h.status.setText("Status: " + order.getStatus());
        h.total.setText("Total: " + order.getTotal());
        // Set on every bind because recycled views keep the listener and tag of the order they
        // showed before.
        h.layout.setOnClickListener(context);
        // The key must be an application resource id, as View.setTag(int, Object) requires, so
        // R.string.key serves as the tag key.
        h.layout.setTag(R.string.key, order.getOrder_id());
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private TextView orderid, dateoforder, status, total;

        public OrderViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
            orderid = (TextView) itemView.findViewById(R.id.orderid);
            dateoforder = (TextView) itemView.findViewById(R.id.dateoforder);
            status = (TextView) itemView.findViewById(R.id.status);
            total = (TextView) itemView.findViewById(R.id.total);
        }
    }
}
