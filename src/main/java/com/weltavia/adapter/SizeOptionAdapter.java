/*
 * Builds one radio list from two arrays of a getItemDetails response. Positions below
 * prices.length are sizes; the remaining positions are add-on groups, offset by that length. Size
 * taps and group taps each keep one checked entry within their own array, so a size and a group
 * can be checked together. A group tap also clears the options of every other group before handing
 * the chosen group to the fragment.
 */
package com.weltavia.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.weltavia.R;
import com.weltavia.modal.pojo.Menu.ProductOption.Addon_item;
import com.weltavia.modal.pojo.Menu.ProductOption.Prices;
import com.weltavia.modal.pojo.Menu.ProductOption.ProductOptionMain;
import com.weltavia.modal.pojo.Menu.ProductOption.Sub_item;
import com.weltavia.views.fragment.ProductOptionFragment;

import java.util.Arrays;

/**
 * Rows: first the item's prices (sizes), then its add-on groups; each part is a single choice.
 * The checked flags are set on the response's own objects, which ProductOptionFragment reads when
 * the item goes into the cart. Picking a group shows its options through the fragment's
 * setAdapters2.
 */
public class SizeOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Both arrays start empty, so getItemCount is 0 until setData.
     */
    private Prices[] prices = new Prices[0];
    private Addon_item[] addon_item = new Addon_item[0];

    public SizeOptionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not notify; the caller refreshes the list.
     */
    public void setData(ProductOptionMain data) {
        // Both arrays must be non-null, because their lengths are read directly in getItemCount
        // and onBindViewHolder.
        prices = data.getDetails().getPrices();
        addon_item = data.getDetails().getAddon_item();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sizeoption_row, parent, false);
        return new SizeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RadioButton name = ((SizeViewHolder) holder).size_name;
        // Example: 2 sizes and 3 groups give 5 rows; positions 0 and 1 are sizes, and position 3
        // maps to addon_item[1].
        if (position < prices.length) {
            // Copied into a final local because the anonymous listener can only capture final or
            // effectively final values.
            final int index = position;
            Prices p = prices[index];
            name.setText(p.getSize() + " " + p.getPrice_pretty());
            name.setChecked(p.getChecked());
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Touches only the prices array, so the chosen group survives a size change.
                    for (int i = 0; i < prices.length; i++) {
                        prices[i].setChecked(i == index);
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            // Shifts the position back into addon_item's range, since the size rows come first.
            final int index = position - prices.length;
            Addon_item group = addon_item[index];
            name.setText(group.getSubcat_name());
            name.setChecked(group.getChecked());
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After the loop, exactly the tapped group is checked; tapping it again keeps
                    // it checked.
                    for (int i = 0; i < addon_item.length; i++) {
                        addon_item[i].setChecked(i == index);
                        if (i != index) {
                            // Options picked in another group are dropped, so they cannot reach
                            // the cart under this group's id.
                            uncheck(addon_item[i].getSub_item());
                        }
                    }
                    // Redraws before the hand-off so the radio buttons match the flags.
                    notifyDataSetChanged();
                    Addon_item chosen = addon_item[index];
                    // context must be an Activity hosting a fragment tagged
                    // "ProductOptionFragment", or the casts fail.
                    ProductOptionFragment fragment = (ProductOptionFragment) ((Activity) context).getFragmentManager().findFragmentByTag("ProductOptionFragment");
                    // Passes the chosen group's own Sub_item array, so checks made in the option
                    // list are stored on these objects.
                    fragment.setAdapters2(chosen.getSub_item(), Arrays.asList(addon_item), chosen.getMulti_option());
                }
            });
        }
    }

    /**
     * Clears the flag of every option of one group in place; the array itself must be non-null.
     */
    private static void uncheck(Sub_item[] sub_items) {
        for (Sub_item s : sub_items) {
            s.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        // Sizes and groups share one list, so the count is their sum.
        return prices.length + addon_item.length;
    }

    class SizeViewHolder extends RecyclerView.ViewHolder {
        private RadioButton size_name;

        public SizeViewHolder(View itemView) {
            super(itemView);
            size_name = (RadioButton) itemView.findViewById(R.id.size_name);
        }
    }
}
