/*
 * Packaging charge of a cart, as a raw amount and a formatted string.
 */
package com.weltavia.modal.pojo.cart;

public class Packaging {
    private String amount;
    private String amount_pretty;

    public String getAmount() {
        return amount;
    }

    public String getAmount_pretty() {
        return amount_pretty;
    }
}
