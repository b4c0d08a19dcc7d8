/*
 * Shows the options of one add-on group as check boxes, each labelled with its name and pretty
 * price. setData must supply the group's Sub_item array before the list is refreshed. A tap flips
 * the checked flag on those shared objects and clears the others first when the group is
 * single-choice. It then redraws every row and passes the whole array on, so the fragment can read
 * the current choice from the flags.
 */
package com.weltavia.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.weltavia.R;
import com.weltavia.modal.pojo.Menu.ProductOption.Sub_item;
import com.weltavia.views.fragment.ProductOptionFragment;

import java.util.Arrays;

/**
 * The options of the add-on group picked in SizeOptionAdapter. multi_option "1" lets several be
 * checked; otherwise checking one unchecks the rest. Each change is handed to the fragment's
 * setAdapters3.
 */
public class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Starts as an empty array, so getItemCount returns 0 before setData is called.
     */
    private Sub_item[] sub_items = new Sub_item[0];
    /**
     * Compared with "1" in onClick; the empty default makes the list single-choice.
     */
    private String multiOption = "";

    public OptionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not notify; the caller refreshes the list.
     */
    public void setData(Sub_item[] sub_items, String multiOption) {
        // Keeps the caller's array itself, so flags set here are seen by anyone holding the same
        // Sub_item objects.
        this.sub_items = sub_items;
        this.multiOption = multiOption;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.option_row, parent, false);
        return new OptionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CheckBox name = ((OptionViewHolder) holder).option_name;
        Sub_item s = sub_items[position];
        name.setText(s.getSub_item_name() + " " + s.getPrice_pretty());
        name.setChecked(s.getChecked());
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is read before the loop below, because a single-choice loop also
                // clears this item's flag. Example: tapping an already checked option in a
                // single-choice group gives checked = false, so the group ends with nothing
                // checked.
                boolean checked = !sub_items[position].getChecked();
                if (!"1".equals(multiOption)) {
                    for (Sub_item other : sub_items) {
                        other.setChecked(false);
                    }
                }
                sub_items[position].setChecked(checked);
                // Redraws all rows, since a single-choice tap can uncheck rows other than the
                // tapped one.
                notifyDataSetChanged();
                // context must be an Activity that hosts a fragment tagged
                // "ProductOptionFragment", or the casts fail.
                ProductOptionFragment fragment = (ProductOptionFragment) ((Activity) context).getFragmentManager().findFragmentByTag("ProductOptionFragment");
                // Arrays.asList wraps the same array, so the fragment sees the updated flags.
                fragment.setAdapters3(Arrays.asList(sub_items));
            }
        });
    }

    @Override
    public int getItemCount() {
        return sub_items.length;
    }

    class OptionViewHolder extends RecyclerView.ViewHolder {
        private CheckBox option_name;

        public OptionViewHolder(View itemView) {
            super(itemView);
            option_name = (CheckBox) itemView.findViewById(R.id.option_name);
        }
    }
}
