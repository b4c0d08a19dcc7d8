/*
 * Shows the cart's lines, each with a nested list of its sub items, and switches between view,
 * edit and apply modes. setData copies the cart contents into a removable list, and setEditFlag
 * and setApplyFlag pick the mode and rebind every row. Rows stay index-aligned with the shared
 * JSON entries in CartManager.cartarray: removal takes the same index from both, and apply mode
 * writes each row's quantity back into its JSON entry. Typed quantities reach the Cart_content
 * objects through each holder's text watcher.
 */
package com.weltavia.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltavia.R;
import com.weltavia.modal.pojo.cart.CartDetails;
import com.weltavia.modal.pojo.cart.Cart_content;
import com.weltavia.presenter.CartActivityPresenter;
import com.weltavia.utils.CartManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CartItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * editFlag and applyFlag select the bind mode; with both at 0, rows are shown read-only and
     * the JSON cart is left untouched.
     */
    private int editFlag = 0, applyFlag = 0, countflag = 0, pos = -1;
    private CartDetails data;
    private Context context;
    private CartActivityPresenter cartActivityPresenter;
    private List<Cart_content> cartContents = new ArrayList<Cart_content>();

    public CartItemAdapter(Context context) {
        this.context = context;

    }

    /**
     * Null is ignored and the old list is kept. The array is copied into an ArrayList because
     * Arrays.asList alone is fixed-size, and removeItem would then throw
     * UnsupportedOperationException.
     */
    public void setData(CartDetails data) {
        if (data != null) {
            this.data = data;
            cartContents = new ArrayList<Cart_content>(Arrays.asList(data.getDetails().getCart().getCart_content()));
            notifyDataSetChanged();
        }

    }

    /**
     * Edit mode: once the rebind runs, each row's quantity becomes editable and its delete control
     * becomes visible.
     */
    public void setEditFlag() {
        editFlag = 1;
        applyFlag = 0;
        notifyDataSetChanged();
    }

    /**
     * Apply mode: quantities lock, delete hides, and the rebind copies every row's quantity into
     * CartManager.cartarray. countflag is reset.
     */
    public void setApplyFlag() {
        editFlag = 0;
        applyFlag = 1;
        countflag = 0;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_item_recyclerview, parent, false);
        RecyclerView.ViewHolder viewHolder = new TextViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only one branch runs per bind. editFlag is checked first, but the two setters never
        // leave both flags at 1.
        if (editFlag == 1) {
            ((TextViewHolder) holder).quantity.setEnabled(true);
            ((TextViewHolder) holder).delete.setVisibility(View.VISIBLE);
            ((TextViewHolder) holder).quantity.setText(cartContents.get(position).getQty());

        } else if (applyFlag == 1) {
            ((TextViewHolder) holder).quantity.setEnabled(false);
            ((TextViewHolder) holder).delete.setVisibility(View.GONE);
            ((TextViewHolder) holder).quantity.setText(cartContents.get(position).getQty());
            // The quantity text set just above is stored under qty in the JSON entry at the same
            // index, which assumes cartarray and cartContents have the same order and length.
            try {
                JSONObject tempobj = (JSONObject) CartManager.cartarray.get(position);
                tempobj.put("qty", ((TextViewHolder) holder).quantity.getText());
                CartManager.cartarray.put(position, tempobj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            ((TextViewHolder) holder).quantity.setText(cartContents.get(position).getQty());
        }

        ((TextViewHolder) holder).item_name.setText(cartContents.get(position).getItem_name());
        ((TextViewHolder) holder).peritem.setText(cartContents.get(position).getPrice_pretty());
        ((TextViewHolder) holder).total.setText(cartContents.get(position).getTotal_pretty());

        ((TextViewHolder) holder).delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // removeItem drops the entry from both lists and lowers the counter. The full
                // rebind that follows gives every row's delete listener its new position.
                removeItem(position);
                CartItemAdapter.this.notifyDataSetChanged();


            }
        });

        // An empty id in the first sub-item entry marks a row with no sub items, and its nested
        // list is hidden. A row whose sub-item array is empty throws
        // ArrayIndexOutOfBoundsException here.
        if (!cartContents.get(position).getSub_item().getSub_item_content()[0].getSub_item_id().equals("")) {

            // Each row has its own subItemAdapter, given this row's sub items in every mode.
            ((TextViewHolder) holder).subitem_recycler.setVisibility(View.VISIBLE);
            // In apply mode, the nested list is scrolled to the top before and after its mode
            // switch, then given the row's sub items along with the row position.
            if (editFlag == 1) {
                ((TextViewHolder) holder).subItemAdapter.setEditFlag();
                ((TextViewHolder) holder).subItemAdapter.setData(cartContents.get(position).getSub_item(), position);
            } else if (applyFlag == 1) {

                ((TextViewHolder) holder).subitem_recycler.scrollToPosition(0);
                ((TextViewHolder) holder).subItemAdapter.setApplyFlag();
                ((TextViewHolder) holder).subitem_recycler.scrollToPosition(0);
                ((TextViewHolder) holder).subItemAdapter.setData(cartContents.get(position).getSub_item(), position);
            } else {
                ((TextViewHolder) holder).subitem_recycler.scrollToPosition(0);
                ((TextViewHolder) holder).subItemAdapter.setData(cartContents.get(position).getSub_item(), position);
            }
        } else {
            ((TextViewHolder) holder).subitem_recycler.setVisibility(View.GONE);
        }

    }

    /**
     * pos must be valid in both CartManager.cartarray and cartContents. For example, removing pos
     * 1 from three rows leaves two, and cartcounter drops by one. The caller must notify the
     * adapter.
     */
    public void removeItem(int pos) {
        CartManager.cartarray.remove(pos);
        cartContents.remove(pos);
        CartManager.cartcounter--;
    }

    @Override
    public int getItemCount() {
        return cartContents.size();
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView item_name, peritem, total, delete;
        private EditText quantity;
        private RecyclerView subitem_recycler;
        private SubItemAdapter subItemAdapter;
        private LinearLayout itemlayout;

        public TextViewHolder(View itemView) {
            super(itemView);
            item_name = (TextView) itemView.findViewById(R.id.item_name);
            delete = (TextView) itemView.findViewById(R.id.delete);
            peritem = (TextView) itemView.findViewById(R.id.peritem);
            total = (TextView) itemView.findViewById(R.id.total);
            quantity = (EditText) itemView.findViewById(R.id.quantity);
            subitem_recycler = (RecyclerView) itemView.findViewById(R.id.subitem_recyclerview);
            itemlayout = (LinearLayout) itemView.findViewById(R.id.item_layout1);
            // The row's sub-item list gets its layout and adapter once, for every mode.
            subItemAdapter = new SubItemAdapter(context);
            subitem_recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            subitem_recycler.setAdapter(subItemAdapter);
            // A typed quantity belongs to the row, not to the view that a recycled holder moves.
            quantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // getAdapterPosition returns NO_POSITION while the holder is unbound or being
                    // removed, and get(-1) would throw.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        cartContents.get(getAdapterPosition()).setQty(s.toString());
                    }
                }
            });
        }


    }
}
