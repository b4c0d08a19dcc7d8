/*
 * Discount line of a cart: a raw amount, a display label and a formatted amount, each exposed by
 * its getter.
 */
package com.weltavia.modal.pojo.cart;

/**
 * amount "0" means no discount.
 */
public class Discount {
    private String amount;
    private String display;
    private String amount_pretty;

    public String getAmount() {
        return amount;
    }

    public String getDisplay() {
        return display;
    }

    public String getAmount_pretty() {
        return amount_pretty;
    }
}
