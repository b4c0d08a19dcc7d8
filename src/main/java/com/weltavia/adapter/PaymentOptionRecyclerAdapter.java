/*
 * Shows the server's payment methods as radio buttons. setData points the adapter at the
 * response's payment_list array. A tap sets checked on the tapped entry and clears it on every
 * other one, then redraws, so at most one entry is checked after any tap.
 */
package com.weltavia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.weltavia.R;
import com.weltavia.modal.pojo.paymentOptions.PaymentOptions;
import com.weltavia.modal.pojo.paymentOptions.Payment_list;
import com.weltavia.views.activity.PaymentOption;

/**
 * Payment methods as a single-choice list. The checked flag is set on the very Payment_list
 * objects of the response, which PaymentOption reads when the order is placed.
 */
public class PaymentOptionRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private PaymentOption context;
    /**
     * Empty array until setData, giving zero rows.
     */
    private Payment_list[] list = new Payment_list[0];

    public PaymentOptionRecyclerAdapter(PaymentOption context) {
        this.context = context;
    }

    /**
     * Does not notify; the caller refreshes the list.
     */
    public void setData(PaymentOptions data) {
        // Requires the response's details to be non-null.
        list = data.getDetails().getPayment_list();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.paymentoption_row, parent, false);
        return new PaymentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RadioButton name = ((PaymentViewHolder) holder).payment_name;
        name.setText(list[position].getLabel());
        // Binding from the flag, not from the button's last state, keeps recycled rows from
        // showing a stale check.
        name.setChecked(list[position].getChecked());
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with three methods and a tap on position 1, the flags become false,
                // true, false. Tapping the checked entry again leaves it checked, so a choice can
                // be changed but not cleared.
                for (int i = 0; i < list.length; i++) {
                    list[i].setChecked(i == position);
                }
                // Full refresh, since the previously checked row may be anywhere in the list.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.length;
    }

    class PaymentViewHolder extends RecyclerView.ViewHolder {
        private RadioButton payment_name;

        public PaymentViewHolder(View itemView) {
            super(itemView);
            payment_name = (RadioButton) itemView.findViewById(R.id.payment_name);
        }
    }
}
