package com.weltavia.modal.pojo.cart;

/**
 * One cart line, in the order of the cart sent; qty is a String for setText.
 */
public class Cart_content {
    private String qty;
    private String item_name;
    private String price_pretty;
    private String total_pretty;
    /**
     * A single object; its own array holds the line's sub items.
     */
    private Sub_item sub_item;

    public String getQty() {
        return qty;
    }

    /**
     * Only the quantity can be set; prices and totals keep the values sent until the cart is
     * reloaded.
     */
    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getPrice_pretty() {
        return price_pretty;
    }

    public String getTotal_pretty() {
        return total_pretty;
    }

    public Sub_item getSub_item() {
        return sub_item;
    }
}
