package com.weltavia.modal.pojo.cart;

/**
 * One sub item of a cart line; qty is a String for setText.
 */
public class Sub_item_content {
    private String sub_item_id;
    /**
     * A String, so it must be parsed before any arithmetic.
     */
    private String qty;
    private String sub_item_name;
    private String price_pretty;
    private String total_pretty;

    public String getSub_item_id() {
        return sub_item_id;
    }

    public String getQty() {
        return qty;
    }

    /**
     * Settable like the line qty; the totals keep the values sent until the cart is reloaded.
     */
    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getSub_item_name() {
        return sub_item_name;
    }

    public String getPrice_pretty() {
        return price_pretty;
    }

    public String getTotal_pretty() {
        return total_pretty;
    }
}
