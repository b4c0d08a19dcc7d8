/*
 * Holds the item part of a getItemDetails response; SizeOptionAdapter reads its prices and
 * addon_item arrays to build its rows.
 */
package com.weltavia.modal.pojo.Menu.ProductOption;

/**
 * An item with its sizes (prices) and add-on groups (addon_item).
 */
public class Details {
    private String item_id;
    private String item_name;
    /**
     * A boxed Boolean, so it reads null when the response omits the field.
     */
    private Boolean addon_item_exists;
    private Prices[] prices;
    private Addon_item[] addon_item;

    public String getItem_id() {
        return item_id;
    }

    public Boolean getAddon_item_exists() {
        return addon_item_exists;
    }

    public Prices[] getPrices() {
        return prices;
    }

    public Addon_item[] getAddon_item() {
        return addon_item;
    }
}
