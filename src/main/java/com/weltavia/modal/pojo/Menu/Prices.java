package com.weltavia.modal.pojo.Menu;

/**
 * One price of a menu item. price and price_discount are integer strings;
 * price_discount_pretty is "" when there is no discount.
 */
public class Prices {
    private String price;
    private String price_discount;
    /**
     * Shown to the user. Arithmetic should parse the plain price and price_discount instead.
     */
    private String price_pretty;
    private String price_discount_pretty;
    /**
     * Name of the size this price belongs to.
     */
    private String size;

    public String getPrice() {
        return price;
    }

    public String getPrice_discount() {
        return price_discount;
    }

    public String getPrice_pretty() {
        return price_pretty;
    }

    public String getPrice_discount_pretty() {
        return price_discount_pretty;
    }

    public String getSize() {
        return size;
    }
}
