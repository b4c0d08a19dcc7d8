/*
 * Lists one menu category's items and adds taps to the cart. Items without add-ons get a listener
 * that appends a JSON entry to CartManager.cartarray, with a price and discount worked out at bind
 * time, and updates the counter shown by BaseActivity. Items with add-ons hand the tap to the
 * context as click listener, tagged with the item and category ids. The price label depends on
 * whether the item's single_item value matches single_add_item.
 */
package com.weltavia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltavia.R;
import com.weltavia.modal.pojo.Menu.Item;
import com.weltavia.modal.pojo.Menu.Prices;
import com.weltavia.modal.pojo.Menu.RestroCategoryMenu;
import com.weltavia.utils.CartManager;
import com.weltavia.utils.Dialogs;
import com.weltavia.views.activity.BaseActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private RestroCategoryMenu data;
    /**
     * Items whose getSingle_item equals this value show their price text; any other value shows
     * Choose Size.
     */
    private String single_add_item = "2";
    private Context context;
    private List<Item> items = new ArrayList<>();

    public MenuListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is a fixed-size view of the item array, and the adapter is not notified here.
     */
    public void setData(RestroCategoryMenu data) {
        this.data = data;
        items = Arrays.asList(data.getDetails().getItem());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.catergorymenu_recyclerview, parent, false);
        RecyclerView.ViewHolder viewHolder = new TextViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (!items.get(position).getAddon_item_exists()) {

            // These defaults stay 0| and 0 when the item has no prices.
            String item_auto_price = "0|";
            String item_auto_discount = "0";
            if (items.get(position).getPrices().length > 0) {
                // Each pass overwrites the price, so the last entry wins; the discount is
                // overwritten only by entries that have a discount. Example: price 10.00 and
                // price_discount 8.50 give item_auto_price 10.00| and discount 1.50.
                for (Prices prices : items.get(position).getPrices()) {
                    if (prices.getPrice_discount_pretty().equals("") || prices.getPrice_discount_pretty().equals("null")) {
                        item_auto_price = prices.getPrice() + "|";
                    } else {
                        item_auto_price = prices.getPrice() + "|";
                        item_auto_discount = new BigDecimal(prices.getPrice()).subtract(new BigDecimal(prices.getPrice_discount())).toPlainString();
                    }

                }
            }

                // Final copies let the anonymous listener capture the computed values.
                final String finalItem_auto_price = item_auto_price;
                final String finalItem_auto_discount = item_auto_discount;
                ((TextViewHolder) holder).item_tap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    JSONObject cartobject = new JSONObject();
                    try {
                        cartobject.put("item_id", "" + items.get(position).getItem_id());
                        cartobject.put("qty", 1);
                        cartobject.put("price", finalItem_auto_price);
                        cartobject.put("order_notes", "");
                        cartobject.put("discount", finalItem_auto_discount);
                        // Sub items, ingredients and cooking preference come from the shared
                        // CartManager fields as they are at tap time, not from this item.
                        cartobject.put("sub_item", CartManager.sub_item);
                        cartobject.put("ingredients", CartManager.ingredients);
                        cartobject.put("cooking_ref", CartManager.cooking_ref);
                        CartManager.cartarray.put(cartobject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The context must be a BaseActivity, or the cast below throws
                    // ClassCastException on the tap.
                    CartManager.cartcounter++;
                    ((BaseActivity) context).setCounter();


                    Dialogs.showMessage(context, "Item Added To Cart.");
                    }
                });



        } else {
            ((TextViewHolder) holder).item_tap.setOnClickListener((View.OnClickListener) context);
            ((TextViewHolder) holder).item_tap.setTag(R.string.keyitemid, items.get(position).getItem_id());
            ((TextViewHolder) holder).item_tap.setTag(R.string.keycatid, data.getDetails().getCategory_info().getCat_id());

        }
        ((TextViewHolder) holder).item_name.setText(items.get(position).getItem_name());
        // For the matching value, each Prices entry rewrites the label, so only the last one
        // shows: size and price, plus the discounted price on a second line unless that text is
        // the string null.
        if (items.get(position).getSingle_item().equals(single_add_item)) {
            for (Prices prices : items.get(position).getPrices()) {
                if (!prices.getPrice_discount_pretty().equals("null")) {
                    ((TextViewHolder) holder).item_price.setText(prices.getSize() + " " + prices.getPrice_pretty() + "\n" + prices.getPrice_discount_pretty());
                } else {
                    ((TextViewHolder) holder).item_price.setText(prices.getSize() + " " + prices.getPrice_pretty());
                }

            }
        } else {
            ((TextViewHolder) holder).item_price.setText("Choose Size");
        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView item_name, item_price;
        private LinearLayout item_tap;

        public TextViewHolder(View itemView) {

            super(itemView);

            item_name = (TextView) itemView.findViewById(R.id.item_name);
            item_price = (TextView) itemView.findViewById(R.id.item_price);
            item_tap = (LinearLayout) itemView.findViewById(R.id.item_tap);
        }
    }
}
