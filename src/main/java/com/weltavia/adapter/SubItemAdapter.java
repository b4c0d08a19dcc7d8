/*
 * Shows the sub-item rows of one cart entry in a RecyclerView and keeps them in step with the JSON
 * objects in CartManager.cartarray. setData supplies the rows and the cart index, and setEditFlag
 * and setApplyFlag switch how onBindViewHolder draws each row. A TextWatcher on each holder copies
 * typed quantities into the Sub_item_content list. In apply mode, binding a row writes that
 * quantity into the cart JSON. A delete click removes the row from both the cart JSON and the
 * list, so row indexes and JSON sub_item indexes stay aligned.
 */
package com.weltavia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.weltavia.R;
import com.weltavia.modal.pojo.cart.Sub_item;
import com.weltavia.modal.pojo.cart.Sub_item_content;
import com.weltavia.utils.CartManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Last Sub_item passed to setData, compared by reference so a repeated call keeps the current
     * list.
     */
    private Sub_item sub_item;
    /**
     * Backing list for the rows; index i here must match index i of the "sub_item" array in the
     * cart entry at prePosition.
     */
    private List<Sub_item_content> sub_item_contents;
    private int editFlag = 0;
    private int applyFlag = 0;
    private int countflag = 0;
    private int pos = 0;
    /**
     * Index into CartManager.cartarray of the entry whose "sub_item" array these rows mirror.
     */
    private int prePosition;

    public SubItemAdapter(Context context) {
        this.context = context;
        this.sub_item_contents = new ArrayList<>();
    }

    /**
     * Must run before any binding, since onBindViewHolder reads both prePosition and the list;
     * every visible row is rebound afterwards.
     */
    public void setData(Sub_item sub_item, int prePosition) {
        this.prePosition = prePosition;
        // Copied into a mutable list because Arrays.asList is fixed-size and removeItem needs to
        // delete from it. The same entry again keeps the list, and with it the deletions.
        if (sub_item != this.sub_item) {
            this.sub_item_contents = new ArrayList<>(Arrays.asList(sub_item.getSub_item_content()));
        }
        this.sub_item = sub_item;
        notifyDataSetChanged();

    }

    /**
     * Edit mode: clears applyFlag because onBindViewHolder tests editFlag first and apply second.
     */
    public void setEditFlag() {

        editFlag = 1;
        applyFlag = 0;
        notifyDataSetChanged();

    }

    /**
     * Apply mode: each row bound after this writes its current quantity back into the cart JSON.
     */
    public void setApplyFlag() {
        editFlag = 0;
        applyFlag = 1;
        countflag=0;

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.subitem_recyclerview, parent, false);
        RecyclerView.ViewHolder viewHolder = new TextViewHolder(v);

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        // With neither flag set (the initial state), only the text is set, so enabled state and
        // delete visibility stay as the layout or a previously bound holder left them.
        if (editFlag == 1) {

            ((TextViewHolder) holder).quantity.setEnabled(true);
            ((TextViewHolder) holder).delete.setVisibility(View.VISIBLE);
            ((TextViewHolder) holder).quantity.setText(sub_item_contents.get(position).getQty());


        } else if (applyFlag == 1) {
            ((TextViewHolder) holder).quantity.setEnabled(false);
            ((TextViewHolder) holder).delete.setVisibility(View.GONE);

            ((TextViewHolder) holder).quantity.setText(sub_item_contents.get(position).getQty());


            // Write the edited quantity back into the stored cart entry
            try {

                // For example, with prePosition 2 and position 0, this sets
                // cartarray[2].sub_item[0].qty to the shown text; the later put calls store the
                // same objects back at the same indexes.
                JSONObject obj = (JSONObject) CartManager.cartarray.get(prePosition);
                JSONArray subitemarry = obj.getJSONArray("sub_item");
                JSONObject subobj = (JSONObject) subitemarry.get(position);
                subobj.put("qty", ((TextViewHolder) holder).quantity.getText());
                subitemarry.put(position, subobj);
                obj.put("sub_item", subitemarry);
                CartManager.cartarray.put(prePosition, obj);

            } catch (JSONException e) {
                // A JSON failure is only printed, and the row is still filled in below.
                e.printStackTrace();
            }


        } else {
            ((TextViewHolder) holder).quantity.setText(sub_item_contents.get(position).getQty());
        }

        ((TextViewHolder) holder).delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured when this row was bound, so the full
                // notifyDataSetChanged that follows rebinds every row with its new index; removing
                // row 1 of 3 moves the old row 2 to index 1.
                removeItem(position, prePosition);
                notifyDataSetChanged();
            }
        });

        ((TextViewHolder) holder).delete.setTag(R.string.keycatid, prePosition);

        ((TextViewHolder) holder).item_name.setText(sub_item_contents.get(position).getSub_item_name());
        ((TextViewHolder) holder).peritem.setText(sub_item_contents.get(position).getPrice_pretty());
        ((TextViewHolder) holder).total.setText(sub_item_contents.get(position).getTotal_pretty());

    }

    /**
     * Removes index pos from the cart entry's "sub_item" array and then from the local list,
     * keeping the two aligned by index.
     */
    public void removeItem(int pos, int prepos) {
        try {

            JSONObject obj = (JSONObject) CartManager.cartarray.get(prepos);
            JSONArray subitemarry = obj.getJSONArray("sub_item");
            subitemarry.remove(pos);
            obj.put("sub_item", subitemarry);
            CartManager.cartarray.put(prepos, obj);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even when the JSON step threw; an out-of-range pos throws IndexOutOfBoundsException
        // here.
        sub_item_contents.remove(pos);

    }

    @Override
    public int getItemCount() {
        return sub_item_contents.size();
    }


    /**
     * Holds one row's views and owns the quantity watcher for as long as the holder lives.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {

        private TextView item_name, peritem, total, delete;
        private EditText quantity;


        public TextViewHolder(View itemView) {
            super(itemView);
            item_name = (TextView) itemView.findViewById(R.id.item_name);
            peritem = (TextView) itemView.findViewById(R.id.peritem);
            total = (TextView) itemView.findViewById(R.id.total);
            quantity = (EditText) itemView.findViewById(R.id.quantity);
            delete = (TextView) itemView.findViewById(R.id.delete1);
            // A typed quantity belongs to the sub-item, not to the view that a recycled holder moves.
            quantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // getAdapterPosition is NO_POSITION while the holder is unbound or being laid
                    // out, so edits then are dropped; setText during binding also fires this,
                    // writing the same value back.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        sub_item_contents.get(getAdapterPosition()).setQty(s.toString());
                    }
                }
            });
        }
    }


}
