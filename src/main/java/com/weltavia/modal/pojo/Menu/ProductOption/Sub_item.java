/*
 * Holds one add-on option as parsed from the response, plus a selection flag kept in memory.
 * OptionAdapter shows the name with its pretty price and toggles the flag. SizeOptionAdapter
 * clears the flag when another group is chosen.
 */
package com.weltavia.modal.pojo.Menu.ProductOption;

/**
 * One option of an add-on group; checked is set on the client.
 */
public class Sub_item {
    private String sub_item_id;
    private String sub_item_name;
    private String price;
    private String price_pretty;
    /**
     * False until an adapter sets it.
     */
    private boolean checked;

    public String getSub_item_id() {
        return sub_item_id;
    }

    public String getSub_item_name() {
        return sub_item_name;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_pretty() {
        return price_pretty;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
